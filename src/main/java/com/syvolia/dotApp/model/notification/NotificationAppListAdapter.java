/*
 * Lists apps for per-app notification toggles, keeping the NotificationAppItem entries in memory
 * in the order addApp appends them. getView binds the app, the application context and the
 * settings singleton to a recycled or new row. It then sets the row's switch from the on/off state
 * that DatabaseManager stores for that package.
 */
package com.syvolia.dotApp.model.notification;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.syvolia.dotApp.databinding.NotificationRowBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.syvolia.dotApp.utils.DatabaseManager;
import com.syvolia.dotApp.utils.MainApplication;
import com.nextouch.nextwatchapp.R;

import java.util.ArrayList;

public class NotificationAppListAdapter extends BaseAdapter
{
    private ArrayList<NotificationAppItem> apps = new ArrayList<>();

    public NotificationAppListAdapter()
    {
        super();
    }

    public NotificationAppItem getApp( int i ){ return apps.get( i ); }

    public void addApp( NotificationAppItem newApp ) {
        // There is no duplicate check, so adding the same app twice shows two rows.
        apps.add( newApp );
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return apps.size();
    }

    @Override
    public Object getItem( int position ){
        return getApp( position );
    }

    @Override
    public long getItemId( int position ){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent )
    {
        NotificationRowBinding binding;
        View view = convertView;
        if( view == null )
        {
            LayoutInflater inflater = LayoutInflater.from( parent.getContext());
            binding = DataBindingUtil.inflate( inflater, R.layout.notification_app_row, parent, false );
            view = binding.getRoot();
            // The binding kept in the tag lets recycled rows skip inflation.
            view.setTag( binding );
        }
        else
        {
            binding = (NotificationRowBinding)view.getTag();
        }

        NotificationAppItem item = getApp(position);
        binding.setApp( item );
        binding.setContext( MainApplication.getInstance());
        binding.setSettings( AlarmSettingsHolder.getInstance());

        DatabaseManager databaseManager = MainApplication.getDatabaseManager();
        // The state is read on every bind, so the switch follows the stored setting. A package
        // with no stored setting reads as enabled, and its switch shows on.
        boolean isOn = databaseManager.isNotificationEnabled( item.getPackageName() );
        Switch aswitch = view.findViewById( R.id.switchNotificationOnOff );
        aswitch.setChecked( isOn );
        return view;
   }
}
