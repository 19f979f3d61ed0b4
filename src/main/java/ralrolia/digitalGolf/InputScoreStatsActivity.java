/*
 * Edits the statistics of one hole in the shared round data held by Global, where the hole is
 * chosen by the zero-based index in the "hole_id" extra. onCreate builds a working InputStats from
 * the hole's stored stats and fills the text fields, club wheels and paired yes/no buttons from
 * the stored values. It then wires each control to write into the working object. Only Save puts
 * that object onto the hole; Cancel and Back leave the hole's stats as they were.
 */
package ralrolia.digitalGolf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.InputStats;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class InputScoreStatsActivity extends ActivityWithAds
{
	private Button fairwayNej;
	private Button fairwayJa;
	private Button greensNej;
	private Button greensJa;
	private Button sandNej;
	private Button sandJa;
	private Button sandSavesNej;
	private Button sandSavesJa;
	private Button kortLangNej;
	private Button kortLangJa;
	private TextView title;
	private EditText langde;
	private EditText distGreen;
	private EditText distPind;
	private EditText antalPuts;
	/**
	 * Set in onCreate; onStop depends on it, so onCreate must have run first.
	 */
	Global globalVariable;
	/**
	 * Edits collect here and reach the hole only through Save.
	 */
	private InputStats stats;
	
	@Override
	public void onStop()
	{	super.onStop();
	
		// Runs on every stop, including after Cancel, so the shared data is saved as it stands;
		// the working stats are part of it only after Save.
		globalVariable.getData().saveObject();
	}
	
	private int currentHole;
	private InputStats previousStats;

	@Override
	public void initLayoutContentId() 
	{ idLayoutContent = R.layout.inputstats;}

	
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		globalVariable = (Global) getApplicationContext();

		String id=getIntent().getStringExtra("hole_id");
		// The extra must be a decimal string such as "0". A missing or non-numeric value makes
		// parseInt throw, and the number must also be a valid index into Holes.
		currentHole = Integer.parseInt(id);
	
		
		previousStats = globalVariable.getData().tee.Holes.get(currentHole).stats;
		
		stats = new InputStats(previousStats);
		
		fairwayNej = (Button)layoutContent.findViewById(R.id.fairwayNej);
		fairwayJa = (Button)layoutContent.findViewById(R.id.fairwayJa);
		
		greensNej = (Button)layoutContent.findViewById(R.id.greensNej);
		greensJa = (Button)layoutContent.findViewById(R.id.greensJa);
	
		sandNej = (Button)layoutContent.findViewById(R.id.sandNej);
		sandJa = (Button)layoutContent.findViewById(R.id.sandJa);
		
		sandSavesNej = (Button)layoutContent.findViewById(R.id.sandSavesNej);
		sandSavesJa = (Button)layoutContent.findViewById(R.id.sandSavesJa);
		
		kortLangNej = (Button)layoutContent.findViewById(R.id.kortLangNej);
		kortLangJa = (Button)layoutContent.findViewById(R.id.kortLangJa);
		title = (TextView)layoutContent.findViewById(R.id.title);
		
		langde = (EditText)layoutContent.findViewById(R.id.langde);
		distGreen = (EditText)layoutContent.findViewById(R.id.greens);
		distPind = (EditText)layoutContent.findViewById(R.id.distPind);
		antalPuts = (EditText)layoutContent.findViewById(R.id.antal);
		
		// The fields are filled before the watchers below are attached, so this initial fill does
		// not trigger them.
		langde.setText(previousStats.langde);
		distGreen.setText(previousStats.distGreen);
		distPind.setText(previousStats.distPind);
		antalPuts.setText(previousStats.antalPuts);
		
		// Each watcher copies the whole field text into the matching stats field after every edit.
		// The value is kept as typed text, not as a number, and an empty field stores "".
		langde.addTextChangedListener(new TextWatcher() {

			   public void afterTextChanged(Editable s) {
	    		   try {
		    			   stats.langde = langde.getText().toString();
	    		      
	    		   } catch(NumberFormatException nfe) {
	    			   stats.langde = "";
	    		   }
			   }
			   
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			   public void onTextChanged(CharSequence s, int start, int before, int count) { } 
			 });

		distGreen.addTextChangedListener(new TextWatcher() {

			   public void afterTextChanged(Editable s) {
	    		   try {
		    			   stats.distGreen = distGreen.getText().toString();
	    		      
	    		   } catch(NumberFormatException nfe) {
	    			   stats.distGreen = "";
	    		   }
			   }
			   
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			   public void onTextChanged(CharSequence s, int start, int before, int count) { } 
			 });

		distPind.addTextChangedListener(new TextWatcher() {

			   public void afterTextChanged(Editable s) {
	    		   try {
		    			   stats.distPind = distPind.getText().toString();
	    		      
	    		   } catch(NumberFormatException nfe) {
	    			   stats.distPind = "";
	    		   }
			   }
			   
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			   public void onTextChanged(CharSequence s, int start, int before, int count) { } 
			 });

		antalPuts.addTextChangedListener(new TextWatcher() {

			   public void afterTextChanged(Editable s) {
	    		   try {
		    			   stats.antalPuts = antalPuts.getText().toString();
	    		      
	    		   } catch(NumberFormatException nfe) {
	    			   stats.antalPuts = "";
	    		   }
			   }
			   
			   public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			   public void onTextChanged(CharSequence s, int start, int before, int count) { } 
			 });

		
		// currentHole is zero-based, so index 0 is shown as hole 1; Par, Index and Length all come
		// from the same hole entry.
		title.setText("Statistik for hul " + (currentHole+1) + " Par " + globalVariable.getData().tee.Holes.get(currentHole).Par + " Index " + globalVariable.getData().tee.Holes.get(currentHole).Index+ " L\u00e6ngde " + globalVariable.getData().tee.Holes.get(currentHole).Length );
			
		// One club list serves all three wheels. Position 0 is the empty entry, meaning no club,
		// and the wheel position doubles as the index into this array: position 1 gives "Driver"
		// and position 17 gives "Putter".
		final String wheelText01[] = new String[] { "", "Driver", "3 k\u00f8lle", "5 k\u00f8lle", "R k\u00f8lle", "1", "2", "3", "4", "5", "6", "7", "8", "9", "PW", "SW", "LW","Putter"};
		
		ArrayWheelAdapter<String> adapter;
		adapter = new ArrayWheelAdapter<String>(this, wheelText01);
		adapter.setTextSize(18);
		

		final WheelView wheel1 = (WheelView) layoutContent.findViewById(R.id.wheel1);
		wheel1.setViewAdapter(adapter);
		wheel1.setVisibleItems(3);
		// The stored index restores the wheel position, so it must lie within 0 to 17.
		wheel1.setCurrentItem(previousStats.teeClubIndex);

		final WheelView wheel2 = (WheelView) layoutContent.findViewById(R.id.wheel2);
		wheel2.setViewAdapter(adapter);
		wheel2.setVisibleItems(3);
		wheel2.setCurrentItem(previousStats.club2Index);

		final WheelView wheel3 = (WheelView) layoutContent.findViewById(R.id.wheel3);
		wheel3.setViewAdapter(adapter);
		wheel3.setVisibleItems(3);
		wheel3.setCurrentItem(previousStats.club3Index);
		
		// One listener serves all three wheels and tells them apart by identity. It stores both
		// the position, used to restore the wheel, and its label, which keeps the club name as
		// text.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener()
		{
	    	 public void onChanged(WheelView wheel, int oldValue, int newValue) 
	    	 {		 
	    	   if(wheel.equals(wheel1))
	    		   {stats.teeClubIndex = newValue; stats.teeClub=wheelText01[newValue];}
	    	   else if(wheel.equals(wheel2))
	    	   {stats.club2Index = newValue; stats.club2=wheelText01[newValue];}
	    	   else if(wheel.equals(wheel3))
	    	   {stats.club3Index = newValue; stats.club3=wheelText01[newValue];}
	       }  	 
	     };
		wheel1.addChangingListener(wheelListener);
		wheel2.addChangingListener(wheelListener);
		wheel3.addChangingListener(wheelListener);
		
		// Each pair is restored from a string: "False" selects the Nej button, "True" selects the
		// Ja button, and any other value, such as "", leaves both unselected. The short/long pair
		// uses "Short" and "Long" the same way.
		fairwayNej.setSelected("False".equals(previousStats.fairway));
		fairwayJa.setSelected("True".equals(previousStats.fairway));
		
		greensNej.setSelected("False".equals(previousStats.greens));
		greensJa.setSelected("True".equals(previousStats.greens));
	
		sandNej.setSelected("False".equals(previousStats.sand));
		sandJa.setSelected("True".equals(previousStats.sand));
		
		sandSavesNej.setSelected("False".equals(previousStats.sandSaves));
		sandSavesJa.setSelected("True".equals(previousStats.sandSaves));
		
		kortLangNej.setSelected("Short".equals(previousStats.kortLang));
		kortLangJa.setSelected("Long".equals(previousStats.kortLang));
			
	}
	
	/**
	 * Acts as a three-state toggle on the tapped button. Tapping a selected button clears it and
	 * stores "". Tapping fairwayNej stores "False" and deselects its partner, and any other view
	 * is treated as fairwayJa and stores "True". Tapping Ja while Nej is selected therefore moves
	 * the choice straight to "True".
	 */
	public void setFairway(View view)
	{
		if(view.isSelected())
		{
			view.setSelected(false);
			stats.fairway = "";
		}
		else if(view.equals(fairwayNej))
		{
			fairwayNej.setSelected(true);
			fairwayJa.setSelected(false);
			stats.fairway = "False";
		}
		else
		{	
			fairwayNej.setSelected(false);
			fairwayJa.setSelected(true);
			stats.fairway = "True";
		}
	}
	

	/**
	 * Same three-state toggle for greens.
	 */
	public void setGreens(View view)
	{
		if(view.isSelected())
		{
			view.setSelected(false);
			stats.greens = "";
		}
		else if(view.equals(greensNej))
		{
			greensNej.setSelected(true);
			greensJa.setSelected(false);
			stats.greens = "False";
		}
		else
		{	
			greensNej.setSelected(false);
			greensJa.setSelected(true);
			stats.greens = "True";
		}
	}

	/**
	 * Same toggle for sand.
	 */
	public void setSand(View view)
	{
		if(view.isSelected())
		{
			view.setSelected(false);
			stats.sand = "";
		}
		else if(view.equals(sandNej))
		{
			sandNej.setSelected(true);
			sandJa.setSelected(false);
			stats.sand = "False";
		}
		else
		{	
			sandNej.setSelected(false);
			sandJa.setSelected(true);
			stats.sand = "True";
		}
	}
	/**
	 * Same toggle for sand saves.
	 */
	public void setSandSaves(View view)
	{
		if(view.isSelected())
		{
			view.setSelected(false);
			stats.sandSaves = "";
		}
		else if(view.equals(sandSavesNej))
		{
			sandSavesNej.setSelected(true);
			sandSavesJa.setSelected(false);
			stats.sandSaves = "False";
		}
		else
		{	
			sandSavesNej.setSelected(false);
			sandSavesJa.setSelected(true);
			stats.sandSaves = "True";
		}
	}
	
	/**
	 * Same toggle, except that Nej stores "Short" and Ja stores "Long", the values onCreate reads
	 * back.
	 */
	public void setKortLang(View view)
	{
		if(view.isSelected())
		{
			view.setSelected(false);
			stats.kortLang = "";
		}
		else if(view.equals(kortLangNej))
		{
			kortLangNej.setSelected(true);
			kortLangJa.setSelected(false);
			stats.kortLang = "Short";
		}
		else
		{	
			kortLangNej.setSelected(false);
			kortLangJa.setSelected(true);
			stats.kortLang = "Long";
		}
	}


	/**
	 * Replaces the hole's stats with the working object and returns the launching intent itself as
	 * the result. Both Save and Cancel report RESULT_OK, so the caller tells them apart by the
	 * isSave extra.
	 */
	public void Save(View view)
	{
		globalVariable.getData().tee.Holes.get(currentHole).stats = stats;
		Intent i = getIntent();
		i.putExtra("isSave", true);
		setResult(RESULT_OK, i);
	    this.finish();
	}
	
	/**
	 * Leaves the hole untouched; the result is still RESULT_OK, with isSave false.
	 */
	public void Cancel(View view)
	{
		Intent i = getIntent();
		i.putExtra("isSave", false);
		setResult(RESULT_OK, i);
	    this.finish();
	}
	
	/**
	 * Back sets no result, so the caller gets RESULT_CANCELED with no result intent; this override
	 * only adds the reverse slide animation.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	
}
