/*
 * Shows the goal screen: sets the activity title to the goal string and fills the goal ListView
 * from a Goal_Adapter built on the hosting activity's context.
 */
package connected.healthcare.chief.fragments;

import adapter.Goal_Adapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import connected.healthcare.chief.R;

public class Fragment_Goal extends Fragment {
    
	private Goal_Adapter GoalAdapter;
    private ListView GoalList;
    
    Context context;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	View rootView = inflater.inflate(R.layout.fragment_goal, container, false);
        getActivity().setTitle(R.string.title_goal);
        
        context = getActivity();
        
        GoalList = (ListView)rootView.findViewById(R.id.goal_list);
        
        // A new adapter is created each time the view is inflated, so the list is rebuilt whenever
        // the fragment's view is recreated.
        GoalAdapter = new Goal_Adapter(context);        
        GoalList.setAdapter(GoalAdapter);
        
        
        
        return rootView;
    }
    
    @Override
	public void onDestroy()
	{
		super.onDestroy();
		
		
	}

}
