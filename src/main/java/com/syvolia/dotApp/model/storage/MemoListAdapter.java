/*
 * Shows stored memos from a Realm collection, one data-bound row each. Item lookup casts the
 * collection entry to Memo, and the count and ids come from RealmBaseAdapter. getView reuses the
 * binding in the row tag, binds the settings singleton and the memo, then gives the memo text view
 * a spoken description.
 */
package com.syvolia.dotApp.model.storage;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvolia.dotApp.databinding.MemoRowBinding;
import com.syvolia.dotApp.login.AlarmSettingsHolder;
import com.nextouch.nextwatchapp.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;
import io.realm.RealmModel;

public class MemoListAdapter extends RealmBaseAdapter implements ListAdapter
{
    public MemoListAdapter( OrderedRealmCollection<Memo > data ) { super( data ); }

    public Memo getMemo( int i )
    {
        // The cast holds because the constructor only accepts a collection of Memo.
        return( Memo )super.getItem(i);
    }

    @Override
    public RealmModel getItem( int i )
    {
        return getMemo( i );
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


    @Override
    public View getView(int position, View convertView, ViewGroup parent )
    {
        MemoRowBinding binding;
        View view = convertView;
        if( view == null)
        {
            LayoutInflater inflater = LayoutInflater.from( parent.getContext());
            binding = DataBindingUtil.inflate(inflater, R.layout.memo_row, parent, false);
            view = binding.getRoot();
            // The binding kept in the tag lets recycled rows skip inflation.
            view.setTag( binding );
        }
        else
        {
            binding = (MemoRowBinding)view.getTag();
        }

        // Both variables are rebound on every call, so a recycled row shows only the memo at this
        // position.
        binding.setSettings( AlarmSettingsHolder.getInstance());

        Memo item = getMemo( position );
        binding.setMemo( item );

        // Content description for screen readers
        TextView textView = binding.getRoot().findViewById( R.id.textMemoContent );
        // The description is the memo text followed by " button": "Milk" is read as "Milk button".
        textView.setContentDescription( binding.getMemo().getText() + " button" );

        return view;
    }
}
