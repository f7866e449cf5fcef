/*
 * Lists device rules in a ListView through DeviceRuleAdapter. The rules travel in the fragment
 * arguments under the key "rules": newInstance stores them and onViewCreated reads them back, so
 * the fragment has to be created through newInstance.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DeviceAccordPadFragment extends BasePadFragment
{
    
    private ListView listView;
    
    private ArrayList rules;
    
    private DeviceRuleAdapter adapter;
    
    public static DeviceAccordPadFragment newInstance( ArrayList rules )
    {
        DeviceAccordPadFragment fragment = new DeviceAccordPadFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated; ArrayList is Serializable, so the raw
        // list fits in the Bundle.
        bundle.putSerializable( "rules", rules );
        fragment.setArguments( bundle );
        return fragment;
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState )
    {
        View view = inflater.inflate(
            R.layout.mobark_pad_fragment_more_device_accord, container, false );
        listView = (ListView)view
            .findViewById( R.id.lv_more_device_accord_content );
        return view;
    }
    
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        setTitleRes( R.string.more_device_accord );
        
        // getArguments is null unless newInstance set it, and then this line would throw.
        rules = (ArrayList)getArguments().getSerializable( "rules" );
        
        // The adapter is built here rather than in onCreateView, after listView has been found
        // there; it receives this fragment, the activity and the rule list.
        adapter = new DeviceRuleAdapter( this, activity, rules );
        listView.setAdapter( adapter );
        
        setBackMenuType( true );
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onResume()
    {
        if ( isVisible() )
        {
            selectRightLayout();
        }
        
        super.onResume();
    }
    
    public void selectRightLayout()
    {
        
    }
    
    @Override
    public void onHiddenChanged( boolean hidden )
    {
        if ( !hidden && isVisible() )
        {
            selectRightLayout();
        }
        
        super.onHiddenChanged( hidden );
    }
    
    @Override
    public void handleMessage( Message msg )
    {
        switch ( msg.what )
        {
        }
    }
}
