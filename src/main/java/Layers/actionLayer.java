/*
 * Builds a lock-screen foreground and its clock, date, title and battery widgets, all kept in
 * static fields. Inicial reads the user's display preferences, cuts Media.foreImage into a left
 * and a right column of horizontal strips with chain images, adds them to the main rect, then
 * calls CreateWidgets. CreateWidgets lays out the labels and battery images in holders and hooks
 * UpdateDateAndTime to the hours label's update listener. FixBateryLevelWidth sets the battery
 * fill from a percentage, and UpdateWidgets slides and fades each widget as a vertical position
 * passes it. Inicial has to run first, since the other methods read the fields it sets.
 */
package Layers;

import Config.Config;

import Data.UserDataAdapter;

import GameAdapters.GameAdapter;
import GameAdapters.Screen;

import Media.Media;

import Shapes.ULabel;
import Shapes.Uimage;
import Shapes.UimagePart;
import Shapes.Urect;

import Transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.allanex.pianozipperlockscreen.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All state is static, so each call of Inicial builds a new set of strips and widgets and adds
 * them to the main rect again.
 */
public class actionLayer {
	public static ULabel HoursMinutes,Seconds;
	public static Urect TimeHolder;
	
	public static ULabel Date;

	public static ULabel TitleLabel;
	public static Urect TitleHolder;
	
	
	public static SimpleDateFormat curFormater;
    public static Date currentDate;
	/**
	 * Strips in creation order, top to bottom; right gets count+1 entries, left gets count.
	 */
	public static List<UimagePart> left;
	public static List<UimagePart> right;
	
	public static ULabel BateryLabel;
	public static Urect BateryHolder;
	public static UimagePart BateryLevelShadow,BateryLevel;
	public static Uimage BateryCoverShadow,BateryCover;
	
	public static boolean showBattery,showTime,showDate,showTitle,timeFormat12;
    public static int timeFontInt,dateFontInt,batteryFontInt,titleFontInt;
    
	/**
	 * Strips per half; it divides both the screen height and the image height, so each strip shows
	 * a matching slice.
	 */
	public static int count=30;
	
	public static double space;
	
	/**
	 * Battery shadows use this fraction of the widget alpha.
	 */
	private static float shadowAFactor;
	
	public static double space2;
	
	static Calendar calendar;
	
	public static void Inicial(Context c){
		shadowAFactor=Config.shadowFactor;
		
		showTime=UserDataAdapter.LoadPrefBool("ShowTime", Constants.SHOW_TIME_DEFVAL,c);
		showDate=UserDataAdapter.LoadPrefBool("ShowDate", Constants.SHOW_DATE_DEFVAL,c);
		showBattery=UserDataAdapter.LoadPrefBool("ShowBattery",Constants.SHOW_BATTERY_DEFVAL,c);
		timeFormat12=UserDataAdapter.LoadPrefBool("12hrs", Constants.TIME_FORMAT_DEFVAL,c);

		titleFontInt=UserDataAdapter.LoadPrefInt("TitleFont", Constants.TITLE_FONT_DEFVAL,c);
		timeFontInt=UserDataAdapter.LoadPrefInt("TimeFont", Constants.TIME_FONT_DEFVAL,c);
		dateFontInt=UserDataAdapter.LoadPrefInt("DateFont", Constants.DATE_FONT_DEFVAL,c);
		batteryFontInt=UserDataAdapter.LoadPrefInt("BatteryFont", Constants.BATTERY_FONT_DEFVAL,c);
		
		// Extra horizontal offset that pushes each chain beyond the edge of its strip.
		space2 = Screen.Width/count;		
		// A third of space2; on a 1080 wide screen space2 is 36 and this is 12.
		double space=Screen.Width/(count*3);
		
    	left = new ArrayList<UimagePart>();
    	right = new ArrayList<UimagePart>();
    	
		UimagePart elem;
		Uimage chain;
		Urect r;
		Bitmap img=Media.foreImage;
		
		double width=Screen.Width/2.0;
		double height=Screen.Height/count;
		
		// Source slice size: half the bitmap width by one count-th of its height, so a 1000 by
		// 3000 image gives 500 by 100.
		double bw=img.getWidth()/2;
		double bh=img.getHeight()/count;
		// left half of the image, cut into horizontal strips, each with a chain
		for(int c1=0;c1<count;c1++){
		 r=new Urect(0,c1*bh,bw,bh);
		 // Placed space units left of the screen edge; the extra unit of height makes neighbouring
		 // strips overlap by one.
		 elem=new UimagePart(-space,c1*height,width,height+1,r,Media.foreImage);
		 
		  left.add(elem);
		  GameAdapter.GetMainRect().AddChild(elem);  
		  chain = new Uimage(0,0,height*2,height,Media.ChainLeft);
		  // Chain is twice the strip height wide; this left puts its right end space+space2 beyond
		  // the strip's width.
		  chain.setLeft(elem.Width()-chain.Width()+space+space2);
		  elem.AddChild(chain);
		}
		
		// right half, shifted by half a strip so the chains interlock
		for(int c2=0;c2<count+1;c2++){
			 // Source slice from the right half, offset up by half a slice to match the shifted
			 // strip; the first slice has a negative top.
			 r=new Urect(bw,c2*bh-bh/2,bw,bh);
			  elem=new UimagePart(width+space,c2*height-height/2,width,height,r,Media.foreImage);
			  
			  right.add(elem);
			  GameAdapter.GetMainRect().AddChild(elem);  
			  chain = new Uimage(0,0,height*2,height,Media.ChainRight);
			  // Mirror of the left chain: it hangs space+space2 out past the strip's left side.
			  chain.setLeft(-space-space2);			  
			  elem.AddChild(chain);
		}
		
	
		CreateWidgets(c);
	}
	
	private static void CreateWidgets(Context c){
		
 		//Date
	curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	// Holder has no size; its children are placed by their own offsets, all scaled from the screen
	// width.
	TimeHolder=new Urect((double)Screen.Width/100,(double)Screen.Width/4,0,0);

	HoursMinutes=new ULabel((double)Screen.Width/50,0,0,((double)Screen.Width/4),"");
	Seconds=new ULabel((double)Screen.Width/36,(double)Screen.Width/10,0,((double)Screen.Width/4),"10:05");
	Date=new ULabel((double)Screen.Width/36,(double)Screen.Width/6,0,((double)Screen.Width/4),"");
	
	TitleHolder=new Urect((double)Screen.Width/50,0,0,0);
	TitleLabel=new ULabel((double)Screen.Width/50,(double)Screen.Width/6,0,0,Constants.TITLE_TEXT_DEFVAL);

	
		///Font Size
	HoursMinutes.SetTextSize((double)Screen.Width/6.6);
	HoursMinutes.setColor(UserDataAdapter.LoadPrefInt("TimeColor",Constants.TITLE_COLOR_DEFVAL,c));
	HoursMinutes.setTextAlign(Paint.Align.LEFT);
	
	// Font preference 0, 1 or 2 selects font1 to font3; any other value leaves the label's default
	// font.
	switch(timeFontInt){
	case 0:HoursMinutes.setFont(Media.font1);break;
	case 1:HoursMinutes.setFont(Media.font2);break;
	case 2:HoursMinutes.setFont(Media.font3);break;
	}
	
	Seconds.SetTextSize((double)Screen.Width/10);
	Seconds.setTextAlign(Paint.Align.LEFT);
	Seconds.setColor(UserDataAdapter.LoadPrefInt("TimeColor", Constants.TITLE_COLOR_DEFVAL,c));
	
	switch(timeFontInt){
	case 0:Seconds.setFont(Media.font1);break;
	case 1:Seconds.setFont(Media.font2);break;
	case 2:Seconds.setFont(Media.font3);break;
	}
	
	Date.SetTextSize((double)Screen.Width/16);
	Date.setColor(UserDataAdapter.LoadPrefInt("DateColor", Constants.TITLE_COLOR_DEFVAL,c));
	Date.setTextAlign(Paint.Align.LEFT);
	
	switch(dateFontInt){
	case 0:Date.setFont(Media.font1);break;
	case 1:Date.setFont(Media.font2);break;
	case 2:Date.setFont(Media.font3);break;
	}
	
	TitleLabel.SetTextSize((double)Screen.Width/16);
	TitleLabel.setColor(UserDataAdapter.LoadPrefInt("TitleColor", Constants.TITLE_COLOR_DEFVAL,c));
	TitleLabel.setTextAlign(Paint.Align.LEFT);
	
	switch(titleFontInt){
	case 0:TitleLabel.setFont(Media.font1);break;
	case 1:TitleLabel.setFont(Media.font2);break;
	case 2:TitleLabel.setFont(Media.font3);break;
	}
	
	TitleLabel.setText(UserDataAdapter.LoadPrefString("TitleTxt", Constants.TITLE_TEXT_DEFVAL,c));
	
	TimeHolder.AddChild(HoursMinutes);
	TimeHolder.AddChild(Seconds);
	TimeHolder.AddChild(Date);
	TitleHolder.AddChild(TitleLabel);
	GameAdapter.GetMainRect().AddChild(TimeHolder);
	GameAdapter.GetMainRect().AddChild(TitleHolder);
	
	// Each update of the hours label refreshes the clock and date text, so the text changes as
	// often as the label is updated.
	HoursMinutes.OnUpdateListner(new Urect.UpdateListner() {
		
		@Override
		public void Update(Urect e) {
			UpdateDateAndTime();
		}
	});
	
	
	
	///Baterry stuf
	baterryWidth=Screen.Width*0.35;
	// Must follow baterryWidth, since the cover and level sizes and FixBateryLevelWidth all use
	// it.
	BateryHolder=new Urect((double)Screen.Width/40,Screen.Width*0.80,(double)Screen.Width/2,0);
	
	GameAdapter.GetMainRect().AddChild(BateryHolder);
	
	BateryCover=new Uimage(0,0,baterryWidth,baterryWidth/2,Media.BateryCover);	
	BateryCover.setTint(UserDataAdapter.LoadPrefInt("BatteryColor", Constants.TITLE_COLOR_DEFVAL,c));
	// Shadow copy sits 2 units lower in the shadow color; each shadow is added to the holder just
	// before its widget.
	BateryCoverShadow = new Uimage(0,2,baterryWidth,baterryWidth/2,Media.BateryCover);
	BateryCoverShadow.setTint(Constants.SHADOW_COLOR_DEFVAL);
	
	BateryHolder.AddChild(BateryCoverShadow); 
	BateryHolder.AddChild(BateryCover);
	
	Bitmap img=Media.batteryLevel;
	// Source rect covering the whole battery level bitmap; FixBateryLevelWidth later narrows it.
	Urect part=new Urect(0,0,img.getWidth(),img.getHeight());
	BateryLevel=new UimagePart(0,0,BateryCover.Width(),BateryCover.Height(),part,img);
	BateryLevel.setTint(UserDataAdapter.LoadPrefInt("BatteryColor", Constants.TITLE_COLOR_DEFVAL,c));
	
	BateryLevelShadow=new UimagePart(0,2,BateryCover.Width(),BateryCover.Height(),part,img);
	BateryLevelShadow.setTint(Constants.SHADOW_COLOR_DEFVAL);
	
	BateryHolder.AddChild(BateryLevelShadow);
	BateryHolder.AddChild(BateryLevel);
	
	
	// Sits below the level image; "50%" shows until FixBateryLevelWidth sets the real value.
	BateryLabel=new ULabel(0,BateryLevel.getRelativeBottom(),BateryCover.Width(),BateryCover.Height(), "50%");
	BateryLabel.setColor(UserDataAdapter.LoadPrefInt("BatteryColor", Constants.TITLE_COLOR_DEFVAL,c));
	BateryLabel.SetTextSize((double)Screen.Width/8);
	
	switch(batteryFontInt){
	case 0:BateryLabel.setFont(Media.font1);break;
	case 1:BateryLabel.setFont(Media.font2);break;
	case 2:BateryLabel.setFont(Media.font3);break;
	}
	
	BateryHolder.AddChild(BateryLabel);
	}
	
	protected static void UpdateDateAndTime(){

		calendar = Calendar.getInstance();		
		String tt=calendar.getTime().getHours()+"";
		String mm=calendar.getTime().getMinutes()+"";
		String ss=calendar.getTime().getSeconds()+"";
		
		
		// Each field is padded to two digits, so 7 becomes "07".
		if(mm.length()<2){
			mm="0"+mm;
		}

		if(tt.length()<2){
			tt="0"+tt;
		}
		
		if(ss.length()<2){
			ss="0"+ss;
		}
		
		// In 12-hour mode hours above 12 are reduced and hour 0 shows as 12. So 13 shows as "01",
		// 12 stays "12", and 0 shows as "12".
		if(timeFormat12){
			// The 12-hour text carries no AM or PM marker.
			Seconds.setText(ss);
			if(Integer.parseInt(tt)>12){
				tt=Integer.toString(Integer.parseInt(tt)-12);
				if(tt.length()<2){
					tt="0"+tt;			}
				HoursMinutes.setText(tt+":"+mm);
			}else{
				if(Integer.parseInt(tt)==0){
					tt="12";
				}
				HoursMinutes.setText(tt+":"+mm);
			}
			
		}else{
			HoursMinutes.setText(tt+":"+mm);
			Seconds.setText(ss);
		}
		
		// Day, short month name and year in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy",Locale.getDefault());
		String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
		Date.setText(currentDateandTime);
	}
	
	static double baterryWidth=0;
	public static void FixBateryLevelWidth(double curSize){

		// curSize is a percentage, so s runs from 0 to 1.
		double s=curSize/100;
		// The cast drops the fraction: 57.9 shows as "57%".
		BateryLabel.setText(((int)(curSize))+"%");
		// Source width and shown width shrink by the same factor, so the bitmap is cropped, not
		// squeezed. The 0.03 term keeps 3 percent visible at 0%: with baterryWidth 378 and 50%,
		// the width is 378 times 0.515, about 194.7.
		BateryLevel.ImageRect.setWidth((BateryLevel.getImage().getWidth())*(0.97*s)+(BateryLevel.getImage().getWidth())*0.03);
		BateryLevel.setWidth(baterryWidth*0.97*s+baterryWidth*0.03);
		
		BateryLevelShadow.ImageRect.setWidth((BateryLevel.getImage().getWidth())*(0.97*s)+(BateryLevel.getImage().getWidth())*0.03);
		BateryLevelShadow.setWidth(baterryWidth*0.97*s+baterryWidth*0.03);
	}
	
	public static void UpdateWidgets(double top){	

			// When top passes a widget's top, offset is how far past it is; the left position is
			// passed with offset, a target of minus half the screen width and lockerLayer.Duration
			// to Transition.GetValue. The alpha starts at 255, aims at 0 over Duration/1.4, and is
			// only updated while offset is under half the duration. Past the duration the last
			// values stay in place.
			if(top>=TitleLabel.getTop()){
				double offset=top-TitleLabel.getTop();
				// Width*0.02 equals the resting left of Width/50, so the slide starts where the
				// title rests.
				double left=Screen.Width*0.02;
				double newVal=0.5*-Screen.Width;
				double endTransition=lockerLayer.Duration;
				double alpha=0;
				if(offset<endTransition){
					double val=Transition.GetValue(lockerLayer.transitiontype, offset, left, newVal, endTransition);
					TitleLabel.setLeft(val);
						}
				
				if(offset<(endTransition/2)){
					alpha=Transition.GetValue(lockerLayer.transitiontype, offset, 255, 0, endTransition/1.4);
					TitleLabel.setAlpha(alpha);
				}
			}
			else{
				// Above the threshold the widget returns to its home position at full opacity.
				TitleLabel.setLeft((double)Screen.Width/50);
				TitleLabel.setAlpha(255);
			}
			// The title has no visibility check; time, date and battery are hidden with zero alpha
			// when their preference is off.
			if(showTime){
			if(top>=HoursMinutes.getTop()){
				double offset=top-HoursMinutes.getTop();
				double left=(double)Screen.Width/50;
				double newVal=-(double)Screen.Width/2;
				double endTransition=lockerLayer.Duration;
				double alpha=0;
				if(offset<endTransition){
					double val=Transition.GetValue(lockerLayer.transitiontype, offset, left, newVal, endTransition);
					HoursMinutes.setLeft(val);
						}
				
				if(offset<(endTransition/2)){
					alpha=Transition.GetValue(lockerLayer.transitiontype, offset, 255, 0, endTransition/1.4);
					HoursMinutes.setAlpha(alpha);
				}
			}else{
				HoursMinutes.setLeft((double)Screen.Width/50);
				HoursMinutes.setAlpha(255);
			}
			
			if(top>=Seconds.getTop()){
				double offset=top-Seconds.getTop();
				double left=(double)Screen.Width/36;
				double newVal=-(double)Screen.Width/2;
				double endTransition=lockerLayer.Duration;
				double alpha=0;
				if(offset<endTransition){
					double val=Transition.GetValue(lockerLayer.transitiontype, offset, left, newVal, endTransition);
					Seconds.setLeft(val);
					// Unlike the title and hours, seconds only fade while the slide is still
					// running.
					if(offset<(endTransition/2)){
						alpha=Transition.GetValue(lockerLayer.transitiontype, offset, 255, 0, endTransition/1.4);
						Seconds.setAlpha(alpha);
					}
				}
			}
			else{
				Seconds.setLeft((double)Screen.Width/36);
				Seconds.setAlpha(255);
			}
			}else{
				HoursMinutes.setAlpha(0);
				Seconds.setAlpha(0);
			}
			
			if(showDate){
			if(top>=Date.getTop()){
				double offset=top-Date.getTop();
				double left=(double)Screen.Width/36;
				double newVal=-(double)Screen.Width/2;
				double endTransition=lockerLayer.Duration;
				double alpha=0;
				if(offset<endTransition){
					double val=Transition.GetValue(lockerLayer.transitiontype, offset, left, newVal, endTransition);
					Date.setLeft(val);
					if(offset<(endTransition/2)){
						alpha=Transition.GetValue(lockerLayer.transitiontype, offset, 255, 0, endTransition/1.4);
						Date.setAlpha(alpha);
					}
				}
			}else{
				Date.setLeft((double)Screen.Width/36);
				Date.setAlpha(255);
			}
			}else{
				Date.setAlpha(0);
			}
			
			if(showBattery){
			if(top>=BateryCover.getTop()){
				double offset=top-BateryCover.getTop();
				double left=(double)Screen.Width/36;
				double newVal=-(double)Screen.Width/2;
				double endTransition=lockerLayer.Duration;
				double alpha=0;
				double shadowAlpha=0;
				if(offset<endTransition){				
					double val=Transition.GetValue(lockerLayer.transitiontype, offset, left, newVal, endTransition);
					BateryCover.setLeft(val);
					// Shadows follow the cover and level 2 units to the right.
					BateryCoverShadow.setLeft(val+2);
					BateryLevel.setLeft(val);
					BateryLevelShadow.setLeft(val+2);
					if(offset<(endTransition/2)){
						alpha=Transition.GetValue(lockerLayer.transitiontype, offset, 255, 0, endTransition/1.4);
						// Shadow alpha follows the widget alpha, scaled by shadowAFactor.
						shadowAlpha=shadowAFactor*alpha;
						
						BateryCover.setAlpha(alpha);
						BateryCoverShadow.setAlpha(shadowAlpha);
						BateryLevel.setAlpha(alpha);
						BateryLevelShadow.setAlpha(shadowAlpha);
					}
				}
			}else{
				BateryCover.setLeft((double)Screen.Width/36);
				BateryCover.setAlpha(255);
				BateryCoverShadow.setLeft(Screen.Width*0.027+2);
				BateryCoverShadow.setAlpha(shadowAFactor*255);
				BateryLevel.setLeft((double)Screen.Width/36);
				BateryLevel.setAlpha(255);
				BateryLevelShadow.setLeft(Screen.Width*0.027+2);
				BateryLevelShadow.setAlpha(255*shadowAFactor);
			}
			
			// The battery label has its own threshold from its own top, so it starts moving after
			// the cover.
			if(top>=BateryLabel.getTop()){
				double offset=top-BateryLabel.getTop();
				double left=(double)Screen.Width/36;
				double newVal=-(double)Screen.Width/2;
				double endTransition=lockerLayer.Duration;
				double alpha=0;
				if(offset<endTransition){
					double val=Transition.GetValue(lockerLayer.transitiontype, offset, left, newVal, endTransition);
					BateryLabel.setLeft(val);
					
					if(offset<(endTransition/2)){
						alpha=Transition.GetValue(lockerLayer.transitiontype, offset, 255, 0, endTransition/1.4);
						BateryLabel.setAlpha(alpha);
					}
				}
			}
			else{
				BateryLabel.setLeft((double)Screen.Width/36);
				BateryLabel.setAlpha(255);
			}
			}else{
				// Hides every battery part when battery display is off.
				BateryLabel.setAlpha(0);
				BateryLevel.setAlpha(0);
				BateryLevelShadow.setAlpha(0);
				BateryCover.setAlpha(0);
				BateryCoverShadow.setAlpha(0);
			}
		}	
	
}
