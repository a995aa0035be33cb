/*
 * Supplies a list view with one row per RemoteEntry, each showing its name, and gives a
 * fast-scroll index of 27 sections: "#" and then A to Z. getSections builds the section labels
 * from the letters string. getPositionForSection maps a section back to a list position by
 * checking each entry's sort key with PinyinUtil.matches. The adapter keeps the list reference it
 * is given rather than a copy.
 */
package soltaria.com.irrc.myapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import soltaria.com.irrc.myapplication.util.PinyinUtil;

public class IndexedContactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Index 0 is the "#" section for digits and indexes 1 to 26 are the letters, so a section
     * number must stay below 27 or charAt throws.
     */
    private String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private Context context;
    private List<RemoteEntry> items = null;
    private LayoutInflater inflater;

    public IndexedContactAdapter(List<RemoteEntry> items, Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so getView is never asked for a row.
        if (items != null) return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null)
            if (position < items.size())
                return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.layout_adapte_remotelist, parent, false);
        TextView textView = convertView.findViewById(R.id.home_rlistinfo);
        String remoteInfo = items.get(position).getName();
        textView.setText(remoteInfo);
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {

        // Scans for the first entry, in list order, whose sort key starts with the section's
        // letter, and falls back to the previous section when none does. Example: for section 3
        // ("C") with no C entries and the first B entry at position 5, the second pass returns 5.
        // If even "#" has no match, the result is 0.
        while (section >= 0) {
            for (int position = 0; position < getCount(); position++) {
                String firstLetter;
                if (items != null) {
                    if (position < items.size())
                        firstLetter = items.get(position).getSortKey();
                    else
                        firstLetter = " ";
                }
                else
                    firstLetter = " ";

                // Entries with an empty sort key belong to no section and are skipped.
                if (firstLetter.length() == 0)
                    continue;
                if (section == 0) {
                    // section "#" collects entries starting with a digit
                    for (int index = 0; index <= 9; index++) {
                        if (PinyinUtil.matches(String.valueOf(firstLetter.charAt(0)), String.valueOf(index))) {
                            return position;
                        }
                    }
                } else {
                    if (PinyinUtil.matches(String.valueOf(firstLetter.charAt(0)), String.valueOf(letters.charAt(section)))) {
                        return position;
                    }
                }
            }
            --section;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // One single-character label per letter of the letters string, in the same order the
        // section numbers use.
        String[] sections = new String[letters.length()];
        for (int index = 0; index < letters.length(); index++) {
            sections[index] = String.valueOf(letters.charAt(index));
        }
        return sections;
    }
}
