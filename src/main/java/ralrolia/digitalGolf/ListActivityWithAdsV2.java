/*
 * Base for list screens: once the parent's onCreate builds layoutContent, it caches the ListView
 * with the platform id android.R.id.list.
 */
package ralrolia.digitalGolf;

import android.os.Bundle;
import android.widget.ListView;

public abstract class ListActivityWithAdsV2 extends ActivityWithAds
{
	ListView listView;

    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        listView = (ListView)layoutContent.findViewById(android.R.id.list);
    }
  
 }
