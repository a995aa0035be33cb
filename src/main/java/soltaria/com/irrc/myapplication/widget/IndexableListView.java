package soltaria.com.irrc.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that fast-scrolls over its adapter's sections (a SectionIndexer).
 */
public class IndexableListView extends ListView {
    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
