/*
 * Feeds the home list with the saved remotes plus one trailing "add" row inflated from
 * activity_sub_add. Row count and row content both depend on three states. A file-init error shows
 * a single message row. An empty list shows a message row followed by the add row. Otherwise each
 * device shows its name, with the add row last. setNoIr only changes the text of the empty-list
 * message, and setInitError overrides everything else.
 */
package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RemoteListAdapter extends BaseAdapter {
    private Context context;
    private List<RemoteDevice> items = null;
    private LayoutInflater inflater;
    private boolean initError;
    private boolean noIr; //is this a ir-less device?

    public RemoteListAdapter(List<RemoteDevice> items, Context context) {
        this.items = items != null ? items : new ArrayList<RemoteDevice>(); // no list reads as an empty one
        this.context= context;
        inflater= LayoutInflater.from(this.context);
        initError = false;
        noIr = false;
    }

    public void setInitError() {
        initError = true;
    }

    public void setNoIr() {
        noIr = true;
    }

    // get count of remote device
    @Override
    public int getCount() {
        // Example: three devices give 4 rows, with positions 0 to 2 for names and 3 for the add
        // row, while no devices give 2 rows.
        if (initError) return 1;
        else {
            if (items == null) return 2; //"sub add" item + 1 dummy item
            else {
                if (items.size() == 0) return 2; //"sub add" item + 1 dummy item
                else return items.size() + 1; //1 for sub_add item
            }
        }
    }

    @Override
    public Object getItem(int position) {
        if (items == null) return null;
        // The add row and the empty-list message row have no backing device, so both map to null.
        if (position >= items.size()) return null; //last for sub add
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The error state takes priority over every list state and ignores position.
        if (initError) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(context.getString(R.string.str_fileinit_err));
            return convertView;
        }
        if ((items == null)) return convertView;
        else {
            // With an empty list, position 0 is the message and position 1 falls through to the
            // add branch below.
            if ((items.size() == 0) && (position == 0)) {
                convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
                TextView textView = convertView.findViewById(android.R.id.text1);
                if (noIr) textView.setText(context.getString(R.string.str_noir));
                else textView.setText(context.getString(R.string.str_nomy_info));
                return convertView;
            } else {
                if ((items.size() == 0) || (position == items.size())) {
                    // sub add item
                    convertView = inflater.inflate(R.layout.activity_sub_add, parent, false);
                    return convertView;
                } else {
                    convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
                    TextView textView = convertView.findViewById(android.R.id.text1);
                    // Only positions below the list size reach here, because the last position was
                    // taken by the add branch.
                    RemoteDevice remoteDevice = items.get(position);
                    textView.setText(remoteDevice.getName());
                    return convertView;
                }
            }
        }
    }
}
