/*
 * Lets the user choose a date range and, if they want, one course they played before, then fetches
 * their statistics for that filter and opens the statistics screen. setupUI sets both dates to
 * today and loads the course list on a background thread. It passes the list back through handler
 * so the list view is filled on the main thread. Tapping a row selects or clears a course, and the
 * adapter copies the highlighted course into shared data as it draws that row. The date pickers
 * update the day fields and their yyyyMMdd strings, which continueButtonClicked compares before
 * Submit fetches the statistics off the main thread.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Course;
import ralrolia.digitalGolf.objects.Statistic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ScoreBoardFilterActivity extends ListActivityWithAdsV2 {

    /**
     * Created while the activity is constructed, so runnables posted to it run on the main thread,
     * where the list view may be touched.
     */
    Handler handler = new Handler();
    
    Global globalVariable;

    private ProgressDialog progressDialog = null;

    private TextView fromDate;
	private TextView toDate;
	
	/**
	 * Assigned by the loader thread and null until it finishes; row taps index into it by list
	 * position.
	 */
	private ArrayList<Course> coursesArr;
	private CourseAdapter customAdapter;
	/**
	 * Holds -1 when no course is chosen; the adapter compares each row position against it to
	 * decide which row to highlight.
	 */
	private int selectedListItem = -1;
	/**
	 * Starts as null, holds the tapped course's Guid, and becomes an empty string when the
	 * selection is cleared; Submit passes it unchanged to Statistic.getStatistic.
	 */
	private String courseGUID;
	
	/**
	 * Months are zero-based, as both Calendar and DatePicker report them, so they can go straight
	 * into Date and the pickers.
	 */
	private int tYear,tMonth,tDay,fYear, fMonth,fDay;
	/**
	 * In yyyyMMdd form the year, month and day take fixed positions from most to least
	 * significant, so a later day always parses to a larger integer, which the range check depends
	 * on.
	 */
	private String fromDateString, toDateString;	

	 @Override
	 public void onStop()
	 {
	     super.onStop();
	     globalVariable.getData().saveObject();
	 }
	 
	 /**
     * refresh all item in the list and repaint it
     */
    private void refreshCourse() {
		// Builds a new adapter around the current coursesArr instead of notifying the old one, so
		// the list assigned by the loader thread is picked up.
		customAdapter = new CourseAdapter(ScoreBoardFilterActivity.this,
				R.layout.custom_cell, coursesArr);
		listView.setAdapter(customAdapter);
	}
	
	private void updateDisplay(){
		// The old Date(int,int,int) constructor takes the year minus 1900 and a zero-based month,
		// which is why 1900 is subtracted and the month passes unchanged.
		Date date = new Date(fYear-1900, fMonth, fDay);
		
		SimpleDateFormat postFormater =
	        new SimpleDateFormat("MMMM dd yyyy");
	
		fromDate.setText(postFormater.format(date));
		
		
		Date toDateValue = new Date(tYear-1900, tMonth, tDay);
		toDate.setText(postFormater.format(toDateValue));
	}
	
	@Override
	public void initLayoutContentId()
	{
		idLayoutContent = R.layout.scoreboard_filter;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setupUI();
        
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void setupUI()
	{
		
		globalVariable = ((Global) this.getApplicationContext());
		
		// Not cancelable; it is dismissed either by the posted runnable once the courses arrive or
		// at once in the offline branch.
		progressDialog = ProgressDialog.show(this, "",
				  getString(R.string.loading), true, false);
		
		fromDate = (TextView) findViewById(R.id.fromDateText);
		toDate =  (TextView) findViewById(R.id.toDateText);
		
		// get the current date
		Calendar c;
		c = Calendar.getInstance();
		
		// Both ends of the range start on today, so the default filter covers a single day.
		tYear = fYear = c.get(Calendar.YEAR);
		tMonth = fMonth = c.get(Calendar.MONTH);
		tDay = fDay = c.get(Calendar.DAY_OF_MONTH);
		
		Date date = new Date(fYear-1900, fMonth, fDay);
		
		SimpleDateFormat postFormater =
	        new SimpleDateFormat("yyyyMMdd");
	
		toDateString = fromDateString = postFormater.format(date);
		
		updateDisplay();
		
		if ( Global.checkInternet(this) )
		{
			
			// Populate the list
		     Thread thread = new Thread(new Runnable()
		     {

		          public void run() {
		          
		        	  // The network fetch and the sort by name run off the main thread; only the
		        	  // adapter update is posted back.
		        	  coursesArr = globalVariable.getData().user.getPreviousCourses(globalVariable.getPrefixServiceURL());
		        	  
		        	  Collections.sort(coursesArr, new CoursesComparator());
		        	  
		              ScoreBoardFilterActivity.this.handler.post(new Runnable()
		              {
	
		                  public void run() {
		                	  
		                	  if ( progressDialog!=null)
		                	  {
		                		  progressDialog.dismiss();
		                	  }
		                	  
		                	  // Nulled so later null checks, such as the one in Submit's
		                	  // onPostExecute, skip a dialog that is already gone.
		                	  progressDialog=null;
		                     
		                	  refreshCourse();
		                  }
	
		              });
		          }
		     });
			
			thread.start();
			
			listView.setTextFilterEnabled(true);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	
	            	// Tapping the highlighted row again clears the choice, while tapping any other
	            	// row moves the choice to it; notifyDataSetChanged then redraws the rows so
	            	// getView repaints the highlight.
	            	if ( position==selectedListItem )
	            	{
	            		selectedListItem = -1;
	            		
	            		courseGUID = "";
	            		
	            	}else
	            	{
	            		selectedListItem = position;
	            		
	            		Course course  = coursesArr.get(selectedListItem);
	            		
	            		courseGUID = course.Guid;
	            		
	            	}
	            	
	            	((CourseAdapter)listView.getAdapter()).notifyDataSetChanged();
	            	  
	            }
	        });

			
		}else
		{
			// Nothing is loaded, so the loading dialog goes before the alert.
			progressDialog.dismiss();
			progressDialog = null;
			// With no connection nothing is loaded, and pressing OK leaves the screen through
			// onBackPressed.
			AlertDialog alertDialog = new AlertDialog.Builder(ScoreBoardFilterActivity.this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
		
					onBackPressed();
					
				} 
			});
			
			alertDialog.show();
			
		}
		
	}
	
	public void setFromDate(View view) {
		   
		// Ids 0 and 1 tell onCreateDialog whether to build the from-date or the to-date picker.
		showDialog(0);
		
	}
	
	public void setToDate(View view) {
		   
		showDialog(1);
		
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        
		DatePickerDialog dialog = null;
		
		final SimpleDateFormat postFormater =
	        new SimpleDateFormat("yyyyMMdd");
		
		// Each picker opens on the stored date and, when a date is set, rewrites its fields and
		// its yyyyMMdd string and then refreshes both labels.
		switch (id) {
		case 0:
			// set date picker to the selected from-date
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							fYear = year;
							fMonth = monthOfYear;
							fDay = dayOfMonth;
							
							Date date = new Date(fYear-1900, fMonth, fDay);
							
							fromDateString = postFormater.format(date);
							
							updateDisplay();

						}
					}, fYear, fMonth, fDay);

			if (dialog != null) {
				// The dialog acts as its own listener, so its built-in click handling delivers the
				// picked date to the listener above.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), dialog);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), dialog);
			}
			break;
		case 1:
			// set date picker to the selected to-date
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

							tYear = year;
							tMonth = monthOfYear;
							tDay = dayOfMonth;
							
							Date date = new Date(tYear-1900, tMonth, tDay);
							
							toDateString = postFormater.format(date);
							
							updateDisplay();

						}
					}, tYear, tMonth, tDay);

			if (dialog != null) {
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), dialog);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), dialog);
			}
			break;
		}
		return dialog;
	}
	
	
	public void continueButtonClicked(View view) {
		   
		if ( Global.checkInternet(ScoreBoardFilterActivity.this) )
		{
		
			// Equal dates pass, so a one-day range is accepted; only a to-date earlier than the
			// from-date is rejected.
			if ( Integer.parseInt(toDateString)< Integer.parseInt(fromDateString) )
			{
				Global.showAlert(ScoreBoardFilterActivity.this, getString(R.string.scorekort_to_date_invalid));
			}else
			{
			
				Submit submitTask = new Submit();
				submitTask.execute();
				
			}
		}else
		{
			Global.showAlert(ScoreBoardFilterActivity.this, getString(R.string.no_internet));
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

    public void backButtonClicked(View view) {

		onBackPressed();

	}

    public void menuButtonClicked(View view) 
    {
    	onBackPressed();
    }
    
    public void updateUI()
    {
    	setupUI();
    }
	
	
	/**
	 * Besides drawing the rows, getView writes the highlighted course into the shared data, so
	 * that selection is recorded only when its row is drawn.
	 */
	private class CourseAdapter extends ArrayAdapter < Course >{
		 
	    public CourseAdapter(Context context, int textViewResourceId, ArrayList< Course > items) {
	            super(context, textViewResourceId, items);
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        
	        View v = convertView;
	 
	        if (v == null) {
	            LayoutInflater vi;
	            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Recycled row views are reused, and a new one is inflated only when none is
	            // passed in.
	            v = vi.inflate(R.layout.custom_cell, null);
	        }
	 
	        Course curItem = getItem(position);

	        if (curItem != null) {
	             
	        	 TextView tt = (TextView) v.findViewById(R.id.title);

	             if (tt != null) {
	                   tt.setText(curItem.Name);                            
	             }
	             
	             // Every row is repainted in both states, because a recycled view may still carry
	             // the highlight from an earlier position.
	             if (position==selectedListItem )
	             {
	            	 
	            	 globalVariable.getData().course = null;
	            	 globalVariable.getData().course = curItem;
	            	 
	            	 
		             v.setBackgroundResource(R.drawable.bg_active_cell); 
		             tt.setTextColor(Color.parseColor("#FFFFFF"));

	             }else
	             {
	            	 
	            	 v.setBackgroundResource(R.drawable.selectable_button);
	            	 
	            	 tt.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.selectable_button_color));
	            	 
	             }
	             
	        }
	 
	        return v;
	 
	    }
	}
	
	public class CoursesComparator implements Comparator<Course>
	{
		
	    @Override
	    public int compare(Course o1, Course o2){

	    	// Case-sensitive String ordering, so uppercase names sort before lowercase ones; a
	    	// null Name throws a NullPointerException.
	    	return o1.Name.compareTo(o2.Name);
	    	
	    }
	}
	
	/**
	 * Runs the statistics request off the main thread and stores the result in the shared data
	 * before returning it. An empty result shows an alert instead of opening StatisticsActivity.
	 */
	private class Submit extends AsyncTask< Void, Void, ArrayList<Statistic> > {

		 
		   protected void onPreExecute() {
			   progressDialog = ProgressDialog.show(ScoreBoardFilterActivity.this, "",
						  getString(R.string.loading), true, false);

		    }
		   
		   protected ArrayList<Statistic> doInBackground(Void...arg0) {
		   
			   ArrayList<Statistic> stats = Statistic.getStatistic(globalVariable.getData().user.MemberGUID, 
					   												fromDateString, 
					   												toDateString, 
					   												courseGUID, 
					   												globalVariable.getPrefixServiceURL());
			   
			   globalVariable.getData().stats = stats;
			   
			   
			   return stats;
		   		
		   }
		   
		   protected void onPostExecute(ArrayList<Statistic> result) 
		   {

			   if ( progressDialog!=null)
           	   {
               	   progressDialog.dismiss();
           	   }
		
			   if ( result.size()==0 )
			   {
				   Global.showAlert(ScoreBoardFilterActivity.this, getString(R.string.scorekort_not_found));
			   }else
			   {
				   Intent statsIntent = new Intent(ScoreBoardFilterActivity.this, StatisticsActivity.class);
				   // The extra marks that StatisticsActivity was started from this filter screen.
				   statsIntent.putExtra("fromScoreBoard", true);

				   startActivity(statsIntent);
				   overridePendingTransition(R.anim.push_in, R.anim.push_out);
				   
			   }

		   }
	}
}
