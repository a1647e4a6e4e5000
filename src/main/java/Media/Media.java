/*
 * Loads the lock screen's fonts and bitmaps once and keeps them in static fields for other code to
 * read. inicial obtains the resource typed arrays, then loads the fonts, then calls
 * ImagesSelection, which uses saved preferences to pick the foreground, background, zipper and
 * chain bitmaps, then loads the battery graphics. ImagesSelection indexes the typed arrays, so it
 * needs inicial to have set them first. Images taken from a saved gallery path are decoded from
 * the file and turned according to their EXIF orientation.
 */
package Media;

import Data.UserDataAdapter;

import Resource.Resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;

import com.allanex.pianozipperlockscreen.Constants;
import com.allanex.pianozipperlockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class Media {

	public static Typeface font1;
	public static Typeface font2;
	public static Typeface font3;
	private static TypedArray backgroundsArray;
	private static TypedArray chainsLArray;
	private static TypedArray chainsRArray;
	private static TypedArray zippersArray;
	public static Bitmap BateryCover;
	public static Bitmap batteryLevel;	
	public static Bitmap t1;
	public static Bitmap zipper;
	public static Bitmap ChainLeft;
	public static Bitmap ChainRight;
	public static Bitmap bgImage;
	public static Bitmap foreImage;
	public static boolean Initialed = false;
	public static int selectedChain;
	public static int selectedBack;
	public static int selectedFore;
	public static int selectedZipper;
	public static String selectedImagePath;
	public static List<Bitmap> list = new ArrayList<>();
	
	/**
	 * The flag is set before any loading, so a later call returns at once even if this one threw
	 * partway. The typed arrays must be obtained before ImagesSelection runs, because it reads
	 * them.
	 */
	public static void inicial(Context ctx) {
	    if(Initialed) return;
	    Initialed=true;
	    backgroundsArray = ctx.getResources().obtainTypedArray(R.array.backgrounds);
	    zippersArray = ctx.getApplicationContext().getResources().obtainTypedArray(R.array.zippers);
	    chainsLArray = ctx.getApplicationContext().getResources().obtainTypedArray(R.array.chainsL);
	    chainsRArray = ctx.getApplicationContext().getResources().obtainTypedArray(R.array.chainsR);
		InitFonts(ctx);
		ImagesSelection(ctx);
        BateryCover = Resources.CreateBitmap(R.drawable.batterycover, ctx);
        batteryLevel = Resources.CreateBitmap(R.drawable.batterylovel, ctx);    
	}
	
	public static void Clear()
	{
	}
	
	public static void InitFonts(Context ctx)
	{
		Media.font1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/metrophobicf.ttf"); 
		Media.font2 = Typeface.createFromAsset(ctx.getAssets(), "fonts/BebasNeue.otf"); 
		Media.font3 = Typeface.createFromAsset(ctx.getAssets(), "fonts/Choko.ttf"); 
	}
	

	public static void ImagesSelection(Context ctx)
	{
		// A foreground value of 0 means a gallery image at a saved path. Any other value n uses
		// the backgrounds array at n-1, so 3 selects entry 2.
		Media.selectedFore = UserDataAdapter.LoadPrefInt("Foreground", Constants.FOREGROUND_DEFVAL,ctx);
		if(Media.selectedFore == 0)
		{
			Media.selectedImagePath = UserDataAdapter.LoadPrefString("ForegroundGallery", "", ctx);
			Bitmap img = getRightAngleImage(Media.selectedImagePath);
			// If the gallery path gives no decodable image, bg_1 is used instead.
			if(Media.selectedImagePath!="" && img != null )
			{	
				Media.foreImage =  img;
			}
			else 
				Media.foreImage =   Resources.CreateBitmap(R.drawable.bg_1, ctx);			
		}
		else
		{
			Media.foreImage  = Resources.CreateBitmap(backgroundsArray.getResourceId(Media.selectedFore-1, 0), ctx);	
		}	
		
		Media.selectedBack = UserDataAdapter.LoadPrefInt("Background", Constants.BACKGROUND_DEFVAL,ctx);
		// For the background, 0 means a gallery image and 1 selects backgrounds entry 0. Any
		// higher value n selects entry n-2, so 2 also gives entry 0 and 5 gives entry 3.
		if(Media.selectedBack == 0)
		{
			Media.selectedImagePath = UserDataAdapter.LoadPrefString("BackgroundGallery", "", ctx);
			Bitmap img = getRightAngleImage(Media.selectedImagePath);
			if(Media.selectedImagePath!="" && img != null )
			{	
				Media.bgImage =  img;
			}
			else 
				Media.bgImage =   Resources.CreateBitmap(R.drawable.bg_1, ctx);			
		}
		else if(Media.selectedBack == 1)
		{
			Media.bgImage  = Resources.CreateBitmap(backgroundsArray.getResourceId(0, 0), ctx);			
		}
		else
		{
			Media.bgImage  = Resources.CreateBitmap(backgroundsArray.getResourceId(Media.selectedBack-2, 0), ctx);
		}			
	
		Media.selectedZipper = UserDataAdapter.LoadPrefInt("zipper", Constants.ZIPPER_DEFVAL,ctx);
		// The saved zipper value is used directly as a zero-based index. getResourceId falls back
		// to 0 if that entry has no resource.
		Media. zipper = Resources.CreateBitmap(zippersArray.getResourceId(Media.selectedZipper,0), ctx);	
		
		Media.selectedChain = UserDataAdapter.LoadPrefInt("chain", Constants.CHAIN_DEFVAL,ctx);
		// One chain value selects the matching entries in both the left and right arrays.
		Media.ChainLeft = Resources.CreateBitmap(chainsLArray.getResourceId(Media.selectedChain, 0), ctx);
		Media.ChainRight = Resources.CreateBitmap(chainsRArray.getResourceId(Media.selectedChain, 0), ctx);
	}
	
	/**
	 * Maps the EXIF orientation tag to a clockwise angle in degrees. A missing tag reads as
	 * normal, so the angle is 0. Orientation values not listed here, such as the mirrored ones,
	 * fall to the default of 90. If reading the EXIF data throws, the file is decoded without
	 * rotation.
	 */
	private static Bitmap getRightAngleImage(String photoPath) {

	    try {
	        ExifInterface ei = new ExifInterface(photoPath);
	        int degree = 0;	
	        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	        switch (orientation) 
	        {
		        case ExifInterface.ORIENTATION_UNDEFINED:
		        case ExifInterface.ORIENTATION_NORMAL:
		            degree = 0;
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_90:
		            degree = 90;
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_180:
		            degree = 180;
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_270:
		            degree = 270;
		            break;
		       default:
		            degree = 90;               		            
	        }	        
	        return  rotateImage(degree, photoPath);	        
	     
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return rotateImage(0, photoPath);
	}

	/**
	 * Decodes the file and returns it unchanged for an angle of 0 or less. Otherwise it rotates
	 * only when width exceeds height, so a portrait image is left as decoded. If rotation throws,
	 * the bitmap decoded so far is returned.
	 */
	private static Bitmap rotateImage(int degree,String imagePath){

	    Bitmap returnBm = BitmapFactory.decodeFile(imagePath);
	    if(degree <= 0) return returnBm;
	    try {

	        // Create a matrix for the manipulation
	        Matrix matrix = new Matrix();
	        // Only landscape bitmaps are rotated
	        if(returnBm.getWidth() > returnBm.getHeight()) {
	        // Rotate the bitmap
	            matrix.setRotate(degree);  
	         // Recreate the new Bitmap                        
	            returnBm = Bitmap.createBitmap(returnBm, 0, 0, returnBm.getWidth(), returnBm.getHeight(), 
	                            matrix, true);
	            } 
	    } catch (Exception e) {
            e.printStackTrace();
    } 
	    return returnBm;
	    }
	
}
