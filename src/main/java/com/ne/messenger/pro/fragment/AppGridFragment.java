/*
 * Shows a grid of 48 web sites, each tile an icon and a label, and opens the tapped site's address
 * in NewMessengerProWebView, with a native ad loaded into a separate layout. Three parallel arrays
 * drive it: siteNames and siteUrls are fields, the icon ids are local to buildItems, and entry i
 * of each belongs to grid position i. onCreateView inflates the layout, builds the grid through
 * setupGrid and buildItems, then binds ButterKnife and requests an ad. onResume requests a fresh
 * ad once the refresh interval has passed since a timestamp read from shared preferences, and
 * onDestroyView releases the ButterKnife binding.
 */
package com.ne.messenger.pro.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.breenwa.lengdeng.ads.NativeAdLoader;
import com.breenwa.lengdeng.ads.config.AdConfig;
import com.ne.messenger.pro.R;
import com.ne.messenger.pro.common.BaseFragment;
import com.ne.messenger.pro.activity.NewMessengerProWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppGridFragment extends BaseFragment {
    private GridView gridView;
    Unbinder unbinder;
    private  RelativeLayout adLayout;

    private SimpleAdapter gridAdapter;
    /**
     * Rows for the SimpleAdapter, one map per tile with keys "image" (drawable id) and "text"
     * (label); buildItems replaces this list, so the adapter must be built after it.
     */
    private List<Map<String, Object>> gridItems = new ArrayList<>();



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_main, container, false);
        gridView = view.findViewById(R.id.gv);
        adLayout = view.findViewById(R.id.list_two);
        setupGrid();
        // ButterKnife is bound after the manual findViewById lookups; the returned Unbinder is
        // kept so onDestroyView can release the binding.
        unbinder = ButterKnife.bind(this, view);
        // Requests a native ad into adLayout each time the view is created, so a recreated view
        // gets its own ad.
        NativeAdLoader.getInstance().loadAd(getActivity(),adLayout,0);
        return view;
    }



    private void setupGrid() {
        // buildItems must run first: it replaces gridItems with a new list, and SimpleAdapter
        // keeps the list it is given, so building the adapter earlier would leave it on the old
        // empty list.
        buildItems();
        // Keys map by position to view ids: "image" fills R.id.iv and "text" fills R.id.tv in each
        // free_gridview tile.
        String[] from = { "image", "text" };
        int[] to = { R.id.iv, R.id.tv };
        gridAdapter = new SimpleAdapter(getContext(), gridItems, R.layout.free_gridview, from, to);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(), NewMessengerProWebView.class);
                // The tile position indexes siteUrls directly, so tile 0, labelled siteNames[0]
                // "Facebook", opens siteUrls[0]; the address travels under the extra key "name".
                intent.putExtra("name", siteUrls[position]);
                getContext().startActivity(intent);
            }
        });
       
    }
    /**
     * Tile labels; entry i must describe the same site as siteUrls[i] and the icon at index i in
     * buildItems, since tile building and click handling both index by position.
     */
    String[] siteNames = {"Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion", "VK", "Pinterest",
            "Outlook", "Gmail", "Quora", "Yahoo Messenger", "Aol", "Yandex mail", "Vine", "Badoo",
            "Flickr", "9gag", "Google+", "Zoosk", "Vimeo", "Linkedin", "Flipboard", "Topface", "My space",
            "Mocospace", "Tumblr", "Reddit", "Mail.ru", "Plenty of fish", "Buzzfeed", "Weheartit", "Yelp",
            "Soundcloud", "Fandango", "Cyworld", "Digg", "Classmates", "Matchandtalk", "Meetme", "Last.fm",
            "Twoo", "Box", "Ok", "Wayn", "Slack", "Netflix", "Medium", "Meetup"};

    /**
     * Addresses opened on click, in the same order as siteNames, one per label.
     */
    String[] siteUrls = {"https://www.facebook.com/",
            "https://twitter.com/login",
            "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com",
            "https://vk.com/",
            "https://in.pinterest.com/",
            "https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/",
            "https://www.quora.com/",
            "https://messenger.yahoo.com/",
            "http://www.aol.in/",
            "https://mail.yandex.com/",
            "https://vine.co/",
            "https://badoo.com/",
            "https://www.flickr.com/",
            "http://9gag.com/",
            "https://plus.google.com/",
            "https://www.zoosk.com/",
            "https://vimeo.com/",
            "https://in.linkedin.com/",
            "https://flipboard.com/",
            "https://topface.com/",
            "https://myspace.com/signin",
            "http://www.mocospace.com/",
            "https://www.tumblr.com/",
            "https://www.reddit.com/",
            "https://mail.ru/",
            "http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in",
            "http://weheartit.com/",
            "https://www.yelp.com/sf",
            "https://soundcloud.com/",
            "http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/",
            "http://www.classmates.com/",
            "https://www.matchandtalk.com/en/",
            "https://www.meetme.com/",
            "https://www.last.fm/",
            "https://www.twoo.com/",
            "https://www.box.com/home",
            "https://ok.ru/",
            "http://www2.wayn.com/",
            "https://slack.com/",
            "https://www.netflix.com/in/",
            "https://medium.com/",
            "https://www.meetup.com/"
    };


    public void buildItems() {
        // Icon drawable ids in siteNames order; the length of this array decides how many tiles
        // are built.
        int[] images = {R.drawable.t, R.drawable.aj, R.drawable.z, R.drawable.ae, R.drawable.r, R.drawable.am, R.drawable.a9, R.drawable.a7, R.drawable.x, R.drawable.ab, R.drawable.ao, R.drawable.l,
                R.drawable.ap, R.drawable.al, R.drawable.m, R.drawable.v, R.drawable.j, R.drawable.y, R.drawable.ar, R.drawable.ak, R.drawable.a1, R.drawable.w, R.drawable.ah, R.drawable.a5,
                R.drawable.ai, R.drawable.ac, R.drawable.a2, R.drawable.k, R.drawable.o, R.drawable.an, R.drawable.aq, R.drawable.af, R.drawable.u, R.drawable.q, R.drawable.q, R.drawable.s, R.drawable.p,
                R.drawable.h, R.drawable.a8, R.drawable.a0, R.drawable.a_, R.drawable.n, R.drawable.aa, R.drawable.i, R.drawable.ad1, R.drawable.a6, R.drawable.a3, R.drawable.a4};
        String[] texts = new String[siteNames.length];
        // Copies images.length labels, so images must not be longer than siteNames or arraycopy
        // throws IndexOutOfBoundsException; with 48 of each, every label is copied.
        System.arraycopy(siteNames, 0, texts, 0, images.length);

        gridItems = new ArrayList<Map<String, Object>>();
        // Builds one map per icon, e.g. i = 0 gives image R.drawable.t and text "Facebook".
        for(int i = 0; i < images.length; i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("image", images[i]);
            hm.put("text", texts[i]);
            gridItems.add(hm);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads a timestamp in milliseconds; the default 0 stands for none stored, and then no
        // refresh is attempted.
        SharedPreferences shared = getActivity().getSharedPreferences("twice_big_changed_native", Context.MODE_PRIVATE);
        long times = shared.getLong("changed_native_times", 0);

        if(times != 0){
            // The interval string is taken as seconds: "30" gives 30 * 1000 = 30000 ms, so an ad
            // is reloaded only when more than 30 s have passed since the stored time. A
            // non-numeric value makes parseInt throw NumberFormatException.
            if(System.currentTimeMillis() - times > Integer.parseInt(AdConfig.getRefreshInterval()) * 1000){
                NativeAdLoader.getInstance().loadAd(getActivity(),adLayout,0);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
