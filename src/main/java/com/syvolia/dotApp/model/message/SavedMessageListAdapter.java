/*
 * Shows stored messages from a Realm collection in a list, one data-bound row per message.
 * getMessage casts the underlying item and getItem returns it, while the count and ids come
 * straight from RealmBaseAdapter. getView reuses the binding kept in the row tag, writes the
 * formatted date into the timestamp view directly, and binds the settings singleton and the
 * message.
 */
package com.syvolia.dotApp.model.message;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvolia.util.TimeFormatUtil;
import com.syvolia.dotApp.databinding.SavedMessageRowBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.nextouch.nextwatchapp.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;
import io.realm.RealmModel;

import java.util.Calendar;

public class SavedMessageListAdapter extends RealmBaseAdapter implements ListAdapter
{
    public SavedMessageListAdapter( OrderedRealmCollection<Message> data ) { super( data ); }

    public Message getMessage( int i )
    {
        return( Message )super.getItem(i);
    }

    @Override
    public RealmModel getItem( int i )
    {
        return getMessage( i );
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Override
    public long getItemId( int position )
    {
        return super.getItemId( position );
    }


    @SuppressLint( "SetTextI18n" )
    @Override
    public View getView(int position, View convertView, ViewGroup parent )
    {
        SavedMessageRowBinding binding;
        View view = convertView;
        if( view == null)
        {
            LayoutInflater inflater = LayoutInflater.from( parent.getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.saved_msg_row, parent, false);
            view = binding.getRoot();
            // Storing the binding as the tag lets recycled rows skip inflation and reuse it.
            view.setTag( binding );
        }
        else
        {
            binding = (SavedMessageRowBinding)view.getTag();
        }

        Message item = getMessage( position );

        Calendar calendar = Calendar.getInstance();
        // Every message needs a date here. The Calendar round trip hands the same instant to the
        // formatter from TimeFormatUtil.
        calendar.setTime( item.getDate() );

        String dateString = TimeFormatUtil.getTimeFormat().format( calendar.getTime() );

        TextView tv = view.findViewById( R.id.textSavedMsgTimeStamp );
        tv.setText( dateString );

        // Settings are rebound on every call, so recycled rows also pick up the current singleton.
        binding.setSettings( AlarmSettingsHolder.getInstance());

        binding.setMessage( item );

        return view;
    }
}
