/*
 * Shows one stored round as a score card: a header with the player's name and handicaps, one row
 * per hole and then five summary rows. onCreate takes the selected statistic from the shared data
 * and starts LoadResult. Its onPreExecute shows a progress dialog and fills the header.
 * doInBackground fetches the course details and builds the full card layout, and onPostExecute
 * places it in the scroll view and closes the dialog. Par and index for each hole come from the
 * course's first tee, while score, green, fairway and putts come from the statistic.
 */
package ralrolia.digitalGolf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.Course;
import ralrolia.digitalGolf.objects.Statistic;

public class ScoreResultDetailActivity extends ActivityWithAds {
	
	Global globalVariable;
	private ProgressDialog progressDialog = null;
	LayoutInflater inflater;
	/**
	 * Refers to the same object as the shared data's selectStats, which the loops below read
	 * directly.
	 */
	Statistic stat;
	
	
	 @Override
	 public void onStop()
	 {
	     super.onStop();
	     globalVariable.getData().saveObject();
	 }
	 
	 @Override
		public void initLayoutContentId()
		{
			idLayoutContent = R.layout.export_score_card;
		}
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			globalVariable = ((Global) ScoreResultDetailActivity.this.getApplicationContext());

			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			stat = globalVariable.getData().selectStats;
			
			View backButton = layoutContent.findViewById(R.id.backButton);
			backButton.setVisibility(View.VISIBLE);
			
			View menuButton = layoutContent.findViewById(R.id.menuButton);
			menuButton.setVisibility(View.VISIBLE);
			
			LoadResult loadTask = new LoadResult();
			loadTask.execute();

		}
	 
	 public void menuButtonClicked(View view) {
  	   
		   Intent home = new Intent(this, HomeActivity.class);							        
		   // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above
		   // it, instead of stacking a new home screen.
		   home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(home);
		   
		   overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}
	 
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			overridePendingTransition(R.anim.back_in, R.anim.back_out);
		}

	    public void backButtonClicked(View view) {

			onBackPressed();

		}
	 
	private class LoadResult extends AsyncTask< Void, Void, LinearLayout > {

		   protected void onPreExecute() {
		       
				   progressDialog = ProgressDialog.show(ScoreResultDetailActivity.this, "",
							  getString(R.string.loading), true, false);
				   
				   TextView userName = (TextView) layoutContent.findViewById(R.id.userName);
				   userName.setText(globalVariable.getData().user.Fullname);
				   
				   TextView handicapValue = (TextView) layoutContent.findViewById(R.id.handicap);
				   // Appends the value after whatever label text the layout already gives this
				   // view.
				   handicapValue.setText(handicapValue.getText()+ " "+ String.valueOf(stat.HCP));
				   
				   TextView spilleHandicapValue = (TextView) layoutContent.findViewById(R.id.spillehandicap);
				   // %.0f rounds to a whole number, so a playing handicap of 12.6 shows as 13.
				   spilleHandicapValue.setText(spilleHandicapValue.getText()+ " "+ String.format("%.0f", stat.PHCP));
				   
		    }
		   
		   protected LinearLayout doInBackground(Void...arg0) {
		   
			   // Only the Guid is set here; the tee and hole data read below come from this object
			   // after getDetail has run.
			   Course course = new Course(null);
			   course.Guid = stat.Course_GUID;
				
			   course.getDetail(globalVariable.getPrefixServiceURL());
			   
			   LayoutInflater inflater = (LayoutInflater) ScoreResultDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   
			   LinearLayout resultView = new LinearLayout(ScoreResultDetailActivity.this);
			   ViewGroup.LayoutParams paramsResultWrapper = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			   resultView.setLayoutParams(paramsResultWrapper);
			   resultView.setOrientation(LinearLayout.VERTICAL);
			   
			   boolean check;
			   
			   
			   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			   
			   // Get the screen's density scale
			   final float scale = ScoreResultDetailActivity.this.getResources().getDisplayMetrics().densityDpi/(float) DisplayMetrics.DENSITY_DEFAULT;
			   
			   // Convert the dps to pixels, based on density scale
			   int pixel =  (int) (5 * scale);
			   
			   // Five density-independent pixels of bottom margin per row; at 320 dpi the scale is
			   // 320/160 = 2, giving 10 pixels.
			   params.setMargins(0, 0, 0, pixel);
			   
			   
			   // Adds one row per stored score, and hole i reads Holes.get(i) of the first tee, so
			   // that tee needs at least as many holes as there are scores.
			   for (int i=0; i < globalVariable.getData().selectStats.scores.size();i++)
			   {
				   
				   LinearLayout holeView = (LinearLayout) inflater.inflate (R.layout.export_score_card_entry, null);
				   holeView.setLayoutParams(params);
				   
				   resultView.addView(holeView);
					  
					  
				   for(int x=0;x<holeView.getChildCount();x++)
				   {
					   View v = holeView.getChildAt(x);
						  
					   // The child index selects the column: 0 is the 1-based hole number, 1 is
					   // par, 2 is index, 3 is score, 4 and 5 are the green and fairway stars, and
					   // 6 is putts, so the entry layout must keep its children in this order and
					   // of these types.
					   switch (x) {
					   case 0:
							  
						   ((TextView) v).setText(String.valueOf(i+1));
						   break;
						   					  
					   case 1:
						   ((TextView) v).setText( String.valueOf(course.Tees.get(0).Holes.get(i).Par) );
						   break;
					   case 2:
						   ((TextView) v).setText( String.valueOf(course.Tees.get(0).Holes.get(i).Index) );
						   break;	
					   case 3:
						   ((TextView) v).setText( String.valueOf(globalVariable.getData().selectStats.scores.get(i).score) );
						   break;
					   case 4:
						   ImageView starView = (ImageView) v;
						   
						   check = globalVariable.getData().selectStats.scores.get(i).green;
						   
						   // INVISIBLE keeps the empty star's space, so the columns stay aligned
						   // from row to row.
						   if ( check )
						   {
							   starView.setVisibility(View.VISIBLE);
						   }else
						   {
							   starView.setVisibility(View.INVISIBLE);
						   }
						   
						   break;
					   case 5:
						   starView = (ImageView) v;
						   
						   check = globalVariable.getData().selectStats.scores.get(i).fairway;
						   
						   if ( check )
						   {
							   starView.setVisibility(View.VISIBLE);
						   }else
						   {
							   starView.setVisibility(View.INVISIBLE);
						   }
						   
						   break;
					   case 6:
						   
						   // A putt count of zero is shown as a dash rather than 0.
						   if ( globalVariable.getData().selectStats.scores.get(i).antalput==0 )
						   {
							   ((TextView) v).setText( "-" );
						   }else
						   {
							   ((TextView) v).setText( String.valueOf(globalVariable.getData().selectStats.scores.get(i).antalput) );
						   }
						   
						   break;
					   default:
						   break;
					   }
						  
				   }
			   }
			   
			   int for9Par = 0;
			   int bag9Par = 0;
			   
			   int for9Score = 0;
			   int bag9Score = 0;
			   
			   
			   // The first nine scores count toward the front nine and all later ones toward the
			   // back nine; in a nine-hole round the back totals stay at 0.
			   for (int i=0; i < globalVariable.getData().selectStats.scores.size();i++)
			   {
				   if ( i < 9 )
				   {
					   for9Par += course.Tees.get(0).Holes.get(i).Par;
					   for9Score += globalVariable.getData().selectStats.scores.get(i).score;
				   }else
				   {
					   bag9Par += course.Tees.get(0).Holes.get(i).Par;
					   bag9Score += globalVariable.getData().selectStats.scores.get(i).score;
				   }
			   }
			   
			   // The three arrays line up by row: front nine, back nine, total, handicap and net.
			   // Net is the total minus PHCP, so a total of 90 with PHCP 18.0 shows as 72.0.
			   String names[] = new String[]{ getString(R.string.for9), getString(R.string.bag9), getString(R.string.score), getString(R.string.shcp), getString(R.string.netto)};
			   String pars[] = new String[] {String.valueOf(for9Par),String.valueOf(bag9Par), String.valueOf(for9Par+bag9Par), "-", "-"};
			   String scores[] = new String[] {String.valueOf(for9Score), String.valueOf(bag9Score), String.valueOf(for9Score+bag9Score), String.valueOf(stat.PHCP), String.valueOf((for9Score+bag9Score)-stat.PHCP)};
			   
			   for (int i=0 ;i<5;i++)
			   {
				   LinearLayout bottomView = (LinearLayout) inflater.inflate (R.layout.export_score_card_entry, null);
				   bottomView.setLayoutParams(params);
				   
				   
				   
				   resultView.addView(bottomView);
			   	   
				   // Summary rows reuse the hole-row layout: the index column shows a dash, both
				   // stars are hidden, and any column past 5 keeps the layout's own text.
				   for(int x=0;x<bottomView.getChildCount();x++)
				   {
					   View v = bottomView.getChildAt(x);
						  
					   switch (x) {
					   case 0:
						   ((TextView) v).setText(names[i]);
						   break;
						   					  
					   case 1:
						   ((TextView) v).setText( pars[i] );
						   break;
					   case 2:
						   ((TextView) v).setText("-");
						   break;	
					   case 3:
						   ((TextView) v).setText(scores[i]);
						   break;
					   case 4:
						   ImageView starView = (ImageView) v;
						   starView.setVisibility(View.INVISIBLE);
						   
						  
						   break;
					   case 5:
						   starView = (ImageView) v;
						   starView.setVisibility(View.INVISIBLE);
						   
						   break;
					   
					   default:
						   break;
					   }
						  
				   }
			   }
			   
			   return resultView;
		   		
		   }
		   
		   protected void onPostExecute(LinearLayout result) 
		   {
			   
			   ScrollView scrollView = (ScrollView) layoutContent.findViewById(R.id.scrollView);
			   // A ScrollView can host only one direct child, so the whole card is added as a
			   // single layout.
			   scrollView.addView(result);
				
			   if ( progressDialog!=null)
           	   {
               	   progressDialog.dismiss();
           	   }
		
		   }
	}
}
