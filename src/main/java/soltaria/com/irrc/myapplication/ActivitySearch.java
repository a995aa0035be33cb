/*
 * Shows a two-level picker: first a list of brands fetched from the server, then the remotes of
 * one brand, filtered by typed text and by a kind menu built from the remotes' notes. Network
 * requests go through HttpRequester on background threads, and replies come back to handlers on
 * the main thread. Brand and remote-list replies land in ResultHandler, which parses them into
 * brands or allItems. Both levels render through one shared list, visibleItems, which
 * applyBrandFilter and applyKindFilter clear and refill in place before notifying the adapter.
 * navDepth records the level, and onBackPressed steps back from a remote list to the brand list
 * before finishing.
 */
package soltaria.com.irrc.myapplication;

import android.app.ProgressDialog;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltaria.com.irrc.myapplication.model.BrandEntry;
import soltaria.com.irrc.myapplication.widget.IndexableListView;

public class ActivitySearch extends AppCompatActivity {


    private TextView tryAgainView;
    /**
     * Built in onCreate over visibleItems itself, so that list must be changed in place and never
     * reassigned, or the adapter would keep showing the old one.
     */
    private IndexedContactAdapter adapter;
    /**
     * Non-null while a wait dialog is showing; each reply in ResultHandler and each back press
     * dismisses it and sets it back to null.
     */
    ProgressDialog progressDialog = null;

    private IndexableListView listView;
    private LinearLayout searchLayout;
    /**
     * Fetched once per activity instance; loadBrands and onStart go to the network only while this
     * list is empty.
     */
    private List<BrandEntry> brands = new ArrayList<BrandEntry>();
    Toolbar toolbar;
    /**
     * Every parsed remote of the brand in currentBrand; applyKindFilter copies a subset of these
     * same objects into visibleItems.
     */
    private List<RemoteEntry> allItems = new ArrayList<RemoteEntry>();
    /**
     * Brand filter text; set to an empty string in onCreate and must stay non-null, since
     * applyBrandFilter calls equals and isEmpty on it.
     */
    String searchText;
    List<RemoteEntry> visibleItems =
            new ArrayList<RemoteEntry>(
            );
    /**
     * Distinct non-empty notes in first-seen order; index i here is menu item id BASE_ID + i + 1
     * and the value that selectedKind indexes.
     */
    private List<String> kindNames = new ArrayList<String>();
    int navDepth;             // 0 for before selecting a brand, 1 for a brand is selected
    int selectedKind = -1; // -1 for show All, else a number corresponding
    // to selected category

    Vibrator vibrator;
    ConsumerIrManager irManager;
    // brand names typed in Chinese, mapped to the names used in the brand list
    private String [][]brandAliases =
                    {
                         {"格力","GREE"},
                         {"美的","MIDEA"},
                         {"华为","HUAWEI"},
                         {"海信","HISENSE"},
                         {"海尔","HAIER"}
                    };

    /**
     * Decodes a remote list of entries split by "||", each with four "&&"-separated fields: alias,
     * id, note, rank. For example "A1&&12&&TV&&3" gives alias A1, id 12, note TV, rank 3 and name
     * "A1 TV[3]". Entries with any other field count are skipped silently. Returns false for a
     * null (with a toast), empty, blank or "null" reply; otherwise true, even if no entry matched.
     */
    private boolean parseRemoteList(byte[] data)
    {
        if( data == null )
        {
            Toast.makeText(this, getString(R.string.str_network_err), Toast.LENGTH_SHORT).show();
            return false;
        }
        if( data.length == 0 ) return false;

        // Decoded with the platform default charset, while parseBrands asks for UTF-8.
        String s = new String(data);
        s = s.trim();
        if( s.equals("null") ) return false;

        int len = s.length();
        if( len == 0 ) return false;

        Log.v("len="+String.valueOf(len)+" bytearr="+String.valueOf(data.length)+
                " remotedev", s);
        // The lists are cleared only after the reply passed the checks above, so a rejected reply
        // leaves the previous remotes in place.
        allItems.clear();
        kindNames.clear();
        String []entries = s.split("\\|\\|");
        String []fields;
        for( int i = 0; i < entries.length; i++ )
        {
            fields = entries[i].split(("&&"));
            if( fields.length == 4 )
            {
                RemoteEntry entry = new RemoteEntry();
                // Every entry takes whatever brand currentBrand holds when the reply is parsed.
                entry.setBrand(currentBrand);
                entry.setAlias(fields[0]);
                entry.setNote(fields[2]);
                int num;
                try
                {
                    num = Integer.valueOf(fields[3]);
                }
                catch( Exception e )
                {
                    Log.e("remotedev", e.toString());
                    // An unparsable rank becomes 0.
                    num = 0;
                }
                entry.setRank(num);
                try
                {
                    num = Integer.valueOf(fields[1]);
                }
                catch( Exception e )
                {
                    Log.e("remotedev", e.toString());
                }
                entry.setId(num);
                // Uses the raw field text, so the rank shows as sent even when it failed to parse.
                entry.setName(fields[0] + " " + fields[2] +
                         "[" + fields[3] + "]");
                allItems.add(entry);
                String note = entry.getNote();
                if( note.length() > 0 )
                {
                    // The linear indexOf lookup keeps duplicates out and preserves first-seen
                    // order, which becomes the order of the kind menu.
                    if( kindNames.indexOf(note) < 0 )
                        kindNames.add(note);
                }
            }
        }
        return true;
    }
    /**
     * Sends the same request as requestRemoteHttp but with a code of 1 or 0, which makes
     * HttpRequester fetch IR data as an int array for IrSendResultHandler. The code alternates on
     * each call, starting at 1 because curtoggle starts true.
     */
    void requestRemoteToggled( RemoteEntry entry, View view )
    {
        showWaitDialog();
        HttpRequester requester = new HttpRequester(this);
        int toggle = curtoggle?1:0;
        curtoggle = !curtoggle;
        // Request lines are key=value pairs joined by CRLF; pid carries the rank and kinds carries
        // the id.
        String getUrl = "acmd=4\r\n"+
                "pid="+entry.getRank()+"\r\n"+
                "kinds="+entry.getId()+"\r\n"+
                "key=0";
        requester.fetch(getUrl, toggle, new IrSendResultHandler(this, view));
    }

    private boolean curtoggle = true;

    final void requestRemoteHttp( RemoteEntry entry, View view )
    {
        showWaitDialog();
        HttpRequester requester = new HttpRequester(this);
        String getUrl = "acmd=4\r\n"+
                "pid="+entry.getRank()+"\r\n"+
                "kinds="+entry.getId()+"\r\n"+
                "key=0";
        // A code of -1 selects the raw byte path in HttpRequester, so IrTransmitHandler receives a
        // byte array under "data".
        requester.fetch(getUrl, -1, new IrTransmitHandler(this, view));
    }

    String currentBrand;
    /**
     * Reads one brand per line, trimmed and upper-cased, skipping blank lines, then sorts them
     * with SearchItemComparator and shows the filtered list. The search box appears only when
     * there are more than 16 brands. Returns false for a null (with a toast), empty or "null"
     * reply, leaving the old brands untouched.
     */
    private boolean parseBrands(byte[] data)
    {
        if( data == null )
        {
            Toast.makeText(this, getString(R.string.str_network_err), Toast.LENGTH_SHORT).show();
            return false;
        }
        if( data.length == 0 ) return false;

        String s;
        try
        {
            s = new String(data,"utf-8");
        }
        catch( UnsupportedEncodingException e )
        {
            s = new String(data);
        }
        if( s.equals("null") ) return false;

        int len = s.length();
        if( len == 0 ) return false;

        brands.clear();
        String []lines = s.split("\n");
        for( int i = 0; i < lines.length; i++ )
        {
            String abrand = lines[i].trim();
            // Upper-casing matches the upper-case targets in brandAliases.
            abrand = abrand.toUpperCase();
            if( abrand.length() == 0 )
            {
                Log.e("remotedev", "aaaaaaaaaaaa="+String.valueOf(i)+":"+lines);
                continue;
            }
            BrandEntry brand = new BrandEntry();
            brand.setName(abrand);
            brands.add(brand);
        }

        Collections.sort(brands, new SearchItemComparator(this));

        // Needs adapter and listView from onCreate, and replaces whatever level was showing with
        // the brand list.
        applyBrandFilter();

        if( brands.size() > 16 )
            searchLayout.setVisibility(View.VISIBLE);
        else
            searchLayout.setVisibility(View.GONE);

        return true;
    }

    /**
     * Rebuilds visibleItems from brands: a brand shows when searchText is empty, when its name
     * contains searchText, or when searchText equals a whole alias in brandAliases and the name
     * contains the mapped name. Typing exactly the first alias therefore shows every brand
     * containing GREE. Each row is a new RemoteEntry with only brand and name set, both to the
     * brand name.
     */
    private void applyBrandFilter()
    {
        visibleItems.clear();
        int i;

        String aBrand = null;
        // Only an exact match of the whole alias counts; partial input falls back to the plain
        // contains test below.
        for( i = 0; i < brandAliases.length; i++ )
        {
            if( searchText.equals(brandAliases[i][0]) )
                aBrand = brandAliases[i][1];
        }
        for( i = 0; i < brands.size(); i++ )
        {
            if( searchText.isEmpty() || brands.get(i).getName().contains(searchText) || (aBrand != null && brands.get(i).getName().contains(aBrand))){
                RemoteEntry visibleEntry = new RemoteEntry();
                visibleEntry.setBrand(brands.get(i).getName());
                visibleEntry.setName(brands.get(i).getName());
                visibleItems.add(visibleEntry);
            }
        }
        // Showing brands always means level 0, and the menu refresh hides the kind menu, since
        // onPrepareOptionsMenu needs a non-zero navDepth.
        navDepth = 0;
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
        invalidateOptionsMenu();
    }

    String filterText;
    /**
     * Rebuilds visibleItems from allItems, keeping an entry when its name contains filterText (any
     * name if filterText is empty) and either selectedKind lies outside kindNames, meaning all
     * kinds, or the entry's note equals kindNames[selectedKind]. With kindNames [TV, AC],
     * selectedKind 1 and an empty filterText, only the AC entries remain. Returns false and leaves
     * the list unchanged when allItems is empty.
     */
    final boolean applyKindFilter()
    {
        int i;
        if( allItems.size() == 0 ) return false;
        visibleItems.clear();
        for( i = 0; i < allItems.size(); i++ )
        {
            RemoteEntry visibleEntry = allItems.get(i);
            // filterText must be non-null; onCreate, onBackPressed and ResultHandler all set it to
            // an empty string.
            if( !filterText.isEmpty() )
            {
                String aName = visibleEntry.getName();
                if( aName.contains(filterText) )
                {
                    if( selectedKind < 0 || selectedKind >= kindNames.size() )
                    {
                        visibleItems.add(visibleEntry);
                    }
                    else
                    {
                        if( kindNames.get(selectedKind).equals(visibleEntry.getNote()) )
                            visibleItems.add(visibleEntry);
                    }
                }
            }
            else
            {
                if( selectedKind < 0 || selectedKind >= kindNames.size() )
                {
                    visibleItems.add(visibleEntry);
                }
                else
                {
                    if( kindNames.get(selectedKind).equals(visibleEntry.getNote()) )
                        visibleItems.add(visibleEntry);
                }
            }
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
        return true;
    }
    /**
     * Creates a new spinner dialog on every call and stores it in progressDialog; the back key can
     * cancel it but a touch outside cannot.
     */
    final void showWaitDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.appstr_wait));
        progressDialog.show();
    }

    /**
     * Hits the network only while no brands are cached, and the reply goes to resultHandler tagged
     * MSG_LOADBRANDS. Otherwise it reapplies the brand filter to the cached list.
     */
    final void loadBrands()
    {
        if( brands.size() == 0 )
        {
            showWaitDialog();
            HttpRequester.fetchBytes("acmd=0", resultHandler, MSG_LOADBRANDS);
        }
        else applyBrandFilter();
    }
    private void showList()
    {
        // Switches back only when the retry view was up, so repeated calls change nothing.
        if( tryAgainView.getVisibility() == View.VISIBLE )
        {
            tryAgainView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
    private void showTryAgain()
    {
        tryAgainView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
    TextView searchBox;
    /**
     * Dismisses any wait dialog, then finishes at level 0 or steps up one level. Returning to
     * level 0 restores the brand title, clears filterText, puts the saved searchText back into the
     * box when there are more than 16 brands, and redraws the brand list.
     */
    @Override
    public void onBackPressed()
    {
        if( progressDialog != null )
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if( navDepth == 0 )
        {
            finish();
            return;
        }
        navDepth--;
        if( navDepth == 0 )
        {
            toolbar.setTitle(getString(R.string.str_select_brand));
            filterText = "";
            if( brands.size() > 16 )
            {
                // suppressTextChange is raised only for the length of this programmatic setText.
                suppressTextChange = true;
                searchBox.setText(searchText);
                suppressTextChange = false;
                searchLayout.setVisibility(View.VISIBLE);
            }
            else searchLayout.setVisibility(View.GONE);
            loadBrands();
            showList();
        }
        // Every step back drops the kind selection and the kind names, so the kind menu
        // disappears.
        selectedKind = -1;
        kindNames.clear();
        invalidateOptionsMenu();
    }
    boolean suppressTextChange = false;
    /**
     * Handles only RC_HT_ID, and only at level 1: it sends the selected remote's kinds and pid,
     * without the key line, on the raw byte path to a SearchResultHandler. Any other item id still
     * returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        switch( item.getItemId() )
        {
            case RC_HT_ID:
                if( navDepth != 1 ) return false;
                if( position > visibleItems.size() )
                {
                    Toast.makeText(this, "Invalid selection", Toast.LENGTH_SHORT).show();
                    return false;
                }
                String getUrl;
                showWaitDialog();
                RemoteEntry remote = visibleItems.get(position);
                HttpRequester requester = new HttpRequester(this);
                getUrl = "acmd=4\r\n"+
                        "kinds="+remote.getId()+"\r\n"+
                        "pid="+remote.getRank();
                requester.fetch(getUrl, -1, new SearchResultHandler(this, remote));
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * Order matters: searchText and filterText get empty strings before the text watcher can fire,
     * the adapter wraps visibleItems, and resultHandler exists before onStart calls loadBrands.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        vibrator = (Vibrator) getApplication().
                getSystemService(VIBRATOR_SERVICE);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.backhome);
        toolbar.setTitle(getString(R.string.str_select_brand));
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuListener);
        searchText = "";
        filterText = "";
        toolbar.setNavigationOnClickListener(new SearchBackListener(this));

        searchLayout = findViewById(R.id.lay_titleserach);

        listView = findViewById(R.id.listv_remoteinfo);
        adapter = new IndexedContactAdapter(visibleItems, this);
        // Created on the main thread with no Looper argument, so its messages are handled on the
        // main thread, where the views may be touched.
        resultHandler = new ResultHandler();

        listView.setOnCreateContextMenuListener(new SearchContextMenuListener(this));
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(new SearchItemClickListener(this));

        searchBox = findViewById(R.id.edtText_Search);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        tryAgainView = findViewById(R.id.tv_tryagain);
        tryAgainView.setOnClickListener(new SearchRefreshListener(this));
        searchLayout.setVisibility(View.GONE);

        irManager = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);
    }

    /**
     * Context menu item id that onContextItemSelected acts on.
     */
    final int RC_HT_ID = 15;
    /**
     * Group id and base item id of the kind menu.
     */
    final int BASE_ID = 0;
    /**
     * Builds the kind menu only at level 1 or deeper, with at least 2 kinds and at least 16
     * remotes: item 0 is all devices and item i is kindNames[i-1]. With selectedKind 1, the item
     * at index 2 is checked. Otherwise it returns false, so no menu shows.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        if( navDepth != 0 && kindNames.size() >= 2 && allItems.size() >= 16 )
        {
            menu.add(BASE_ID, BASE_ID,0, getString(R.string.str_alldevice));
            for (int i = 1; i <= kindNames.size(); i++)
            {
                menu.add(BASE_ID, BASE_ID + i, i, kindNames.get(i-1));
            }
            if( selectedKind >= 0 && selectedKind < kindNames.size() )
            {
                MenuItem item = menu.getItem(selectedKind + 1);
                item.setCheckable(true);
                item.setChecked(true);
            }
        }
        else return false;
        return true;
    }
    /**
     * A field initializer, so the listener exists before onCreate attaches it to the toolbar.
     */
    private Toolbar.OnMenuItemClickListener menuListener = new ToolbarMenuClickListener(this);
    /**
     * Message what codes for brand and remote-list replies; ResultHandler switches on them.
     */
    static final int MSG_LOADBRANDS = 8001;
    static final int MSG_LOADREMOTES = 8002;
    ResultHandler resultHandler = null;
    /**
     * Retries the brand fetch on each start until brands are loaded, so a failed first fetch is
     * repeated when the activity comes back to the foreground.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if( brands.size() == 0 )
            loadBrands();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        // Stops any vibration still running when the activity leaves the screen.
        vibrator.cancel();
    }
    /**
     * Receives replies on the main thread. Both cases dismiss the wait dialog first and then
     * parse; on failure the retry view replaces the list. A good remote list resets filterText and
     * selectedKind, sizes the search box by the same more-than-16 rule used for brands, and
     * refreshes the kind menu.
     */
    class ResultHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch( msg.what )
            {
                case MSG_LOADBRANDS:
                    if( progressDialog != null )
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    byte []data = msg.getData().getByteArray("data");
                    if( parseBrands(data) )
                    {
                        showList();
                    }
                    else showTryAgain();
                    break;
                case MSG_LOADREMOTES:
                    if( progressDialog != null )
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    data = msg.getData().getByteArray("data");
                    if( parseRemoteList(data) )
                    {
                        if( allItems.size() > 16 )
                            searchLayout.setVisibility(View.VISIBLE);
                        else
                            searchLayout.setVisibility(View.GONE);
                        filterText = "";
                        selectedKind = -1;
                        applyKindFilter();
                        showList();
                        invalidateOptionsMenu();
                    }else
                    {
                        showTryAgain();
                        Toast.makeText(ActivitySearch.this, "have nothing!",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
