/*
 * Keeps an in-memory list of scanned Bluetooth devices for a list view and shows each as a single
 * name row. addDevice filters each scan result by name prefix and drops repeats before appending
 * and notifying the view. clearDevices empties the list for a new scan. getView turns a position
 * into a row through toDisplayName and reuses rows through a ViewHolder kept in the view tag.
 */
package com.syvolia.dotApp.model.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private ArrayList<BluetoothDevice> devices;
    private LayoutInflater inflater;

    public DeviceListAdapter( Context context )
    {
        super();
        devices = new ArrayList<BluetoothDevice>();
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    /**
     * A null name becomes an empty string. "DfuTarg" in any case, or any name containing "Dfu",
     * becomes the fixed DFU label, so "dfutarg" and "MyDfu1" both map to it while "dfu1" passes
     * through unchanged.
     */
    private String toDisplayName( String name )
    {
        if( name == null )
        {
            return "";
        }
        else if( name.equalsIgnoreCase( "DfuTarg" ) || name.contains( "Dfu" ) )
        {
            return "Dot Watch DFU";
        }

        return name;
    }

    private boolean isDotDevice( BluetoothDevice device )
    {
        final String name = device.getName();
        if( name == null )
        {
            return false;
        }

        // The prefix check is case-sensitive except for D: "Dot" and "dot" pass, "Tag" and "vx"
        // pass, and "tag" and "Vx" are rejected.
        if( name.startsWith( "D" ) || name.startsWith( "d" ) || name.startsWith( "v" ) || name.startsWith("T") )
        {
            // Only names with one of the known prefixes are listed
            return true;
        }

        return false;
    }

    private boolean containsDevice( BluetoothDevice device )
    {
        if( devices.contains( device ) ) return true;

        for( BluetoothDevice d : devices )
        {
            if( d.equals( device ) )
            {
                return true;
            }
        }

        return false;
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void addDevice( BluetoothDevice device ) {

        if( device == null ) return;

        if( !isDotDevice( device ) ) return;

        // Duplicates are judged by BluetoothDevice.equals, so repeated scan reports of the same
        // device add no second row.
        if( !containsDevice(device) ) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem( int i ) {
        return devices.get( i );
    }

    @Override
    public long getItemId( int i ) {
        return i;
    }

    @Override
    public View getView( int i, View view, ViewGroup viewGroup ) {
        ViewHolder viewHolder;
        // A fresh row gets its holder stored in the tag and a recycled row recovers it, so
        // findViewById runs once per row view.
        if( view == null ) {
            view = inflater.inflate(R.layout.scan_device_list, viewGroup, false );
            viewHolder = new ViewHolder();
            viewHolder.deviceName = view.findViewById( R.id.deviceName );
            view.setTag( viewHolder );
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BluetoothDevice device = devices.get( i );
        String deviceName = toDisplayName( device.getName() );

        viewHolder.deviceName.setText( deviceName );

        return view;
    }

    private static class ViewHolder {
        TextView deviceName;
    }
}
