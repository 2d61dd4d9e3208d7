/*
 * Shows a horizontal bar of apps, two per pager page, that is fetched from the controller's
 * repository and opens the chosen app's link when tapped. Construction inflates the layout only
 * when the controller is initialized; the owner then calls load, whose callback hides the bar or
 * filters, sorts and binds the apps. The bar view and its adapter share the controller singleton
 * for strings, user info, the advertiser id and starting intents.
 */
package com.seltarex.cps;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.request.CpsListResult;
import com.seltarex.cps.internal.widget.AutoViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CpsBarView extends LinearLayout {
    private AutoViewPager viewPager;
    private TextView tvMore;
    private ArrayList<AppDto> cpsBarDtos;

    private CpsController controller;

    public CpsBarView(Context context, AttributeSet attrs) {
        super( context, attrs );
        init();
    }

    public CpsBarView( Context context ) {
        super( context );
        init();
    }

    /**
     * When the controller is not initialized nothing is inflated, so viewPager, tvMore and
     * controller stay null and load returns at once.
     */
    private void init() {
        if(!CpsController.isInitialized()){
            hide();
        }else{
            inflate( getContext(), R.layout.cps_view_bar, this  );

            viewPager = (AutoViewPager)findViewById( R.id.cps_viewPager );
            tvMore = (TextView)findViewById( R.id.cpsBar_tvMore );

            // In the layout editor no controller is fetched, which also makes load a no-op there.
            if(!isInEditMode()){
                controller = CpsController.getInstance();
            }

            tvMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flurry.trackCpsBarMoreClick();
                    controller.startListActivity(getContext());
                }
            });
        }
    }

    /**
     * Asynchronous: an empty app list or a failed fetch hides the bar, otherwise the result is
     * shown and bound to a new adapter.
     */
    public void load() {
        if(controller == null){
            return;
        }
        controller.getRepository().fetchList(controller.getUserInfo(), new CpsRepository.OnFetchedListener<CpsListResult>() {
            @Override
            public void onFetched(CpsListResult result) {
                if(result.getApps().isEmpty()){
                    hide();
                }else{
                    setCpsListResult(result);
                }
            }

            @Override
            public void onFailed() {
                hide();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
     */
    private void hide(){
        setVisibility( INVISIBLE );
    }

    private void show() {
        setVisibility( VISIBLE );
    }

    /**
     * Builds a fresh adapter on each result and sets the pager's auto-swipe interval from the
     * result.
     */
    private void setCpsListResult( CpsListResult list ) {
        show();
        bindStrings();

        this.cpsBarDtos = filterAppsForBar(list);

        viewPager.setAdapter( new CpsAppAdapter( getContext(), cpsBarDtos ) );
        viewPager.setIntervalSeconds( list.getAutoswipeSeconds() );
    }

    /**
     * Keeps apps with a positive bar position and, for premium users, only those whose isLotumApp
     * is true, then sorts them ascending by bar position; positions 3, 0, 1 yield the apps at 1
     * and 3.
     */
    private ArrayList<AppDto> filterAppsForBar(CpsListResult list) {
        ArrayList<AppDto> orig = list.getApps();
        ArrayList<AppDto> result = new ArrayList<AppDto>(orig.size());
        boolean isPremium = CpsController.getInstance().getUserInfo().isPremium();

        for (AppDto dto : orig) {

            boolean isBarApp = dto.getBarPosition() > 0;
            boolean filtered = !isPremium || dto.isLotumApp();
            if(isBarApp && filtered){
                result.add(dto);
            }
        }

        Collections.sort(result, new Comparator<AppDto>() {
            @Override
            public int compare(AppDto lhs, AppDto rhs) {
                return lhs.getBarPosition() - rhs.getBarPosition();
            }
        });

        return result;
    }

    private void bindStrings() {
        tvMore.setText(CpsController.getInstance().getString(CpsController.STRING_MORE_BAR));
    }

    /**
     * Pages the apps two at a time; each entry is tagged with its AppDto so the shared click
     * listener can report the tap and open that app's link with the current advertiser id.
     */
    static class CpsAppAdapter extends PagerAdapter {
        private ArrayList<AppDto> apps;
        private LayoutInflater inflater;
        private LinearLayout.LayoutParams params;
        private OnClickListener onClickListener;
        Context context;

        public CpsAppAdapter( Context context, ArrayList<AppDto> apps ) {
            this.context = context;
            this.apps = apps;
            inflater = LayoutInflater.from( context );
            // Weight 1 for each child against the page's weight sum of 2 gives every entry half
            // the page width.
            params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f );
            onClickListener = new OnClickListener() {
                @Override
                public void onClick( View v ) {
                    AppDto app = (AppDto)v.getTag();
                    Flurry.trackCpsClick(app.getName(), Flurry.Location.BAR);

                    CpsController controller = CpsController.getInstance();
                    controller.startCpsIntent(CpsAppAdapter.this.context, app.getAndroidLink(controller.getAdvertiserId()), app.getId() );
                }
            };
        }

        /**
         * Rounds up, so 5 apps give 3 pages and an empty list gives none.
         */
        @Override
        public int getCount() {
            // the last page (instantiateItem(last)) might contain only one item
            return (int)Math.ceil( apps.size() / 2f );
        }

        @Override
        public boolean isViewFromObject( View view, Object o ) {
            return view == o;
        }

        /**
         * Page n holds the apps at 2n and 2n+1; for 5 apps page 2 holds only index 4 because 5 is
         * not below the size.
         */
        @Override
        public Object instantiateItem( ViewGroup container, int position ) {
            ArrayList<AppDto> appsPerPage = new ArrayList<AppDto>();
            appsPerPage.add( apps.get( position * 2 ) );
            if ( position * 2 + 1 < apps.size() ) {
                appsPerPage.add( apps.get( position * 2 + 1 ) );
            }

            View wrapper = createPage( appsPerPage );
            container.addView( wrapper );
            return wrapper;
        }

        private View createPage( ArrayList<AppDto> apps ) {
            LinearLayout llWrapper = new LinearLayout( context );
            llWrapper.setOrientation( LinearLayout.HORIZONTAL );
            llWrapper.setWeightSum( 2.0f );

            for ( AppDto app : apps ) {
                View entry = inflater.inflate( R.layout.cps_view_bar_entry, null );
                ImageView imageView = (ImageView)entry.findViewById( R.id.cpsBar_ivImage );
                String imageUrl = app.getIconUrl( ImageSize.createInstance( context ) );
                CpsImageLoader.loadImage(context, imageView, imageUrl );

                TextView tvName = (TextView)entry.findViewById( R.id.cpsBar_tvName );
                tvName.setText( app.getName() );

                entry.setTag(app);
                entry.setOnClickListener(onClickListener);

                // The registered marker is set in both branches because entries are inflated fresh
                // and the layout's default state is not relied on.
                if(app.isRegistered()){
                    entry.findViewById(R.id.cpsBar_viewRegistered).setVisibility(View.VISIBLE);
                }else{
                    entry.findViewById(R.id.cpsBar_viewRegistered).setVisibility(View.GONE);
                }

                llWrapper.addView( entry, params );
            }

            // A blank filler view takes the second half-width slot on a single-app page.
            if ( apps.size() < 2 ) {
                // keep the entry at half width even if we have only 1 app to show
                llWrapper.addView( new View( context ), params );
            }

            return llWrapper;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object ) {
            container.removeView( (View)object );
        }

        /**
         * Returns null, so no pager adapter state is kept across saves.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed and recreate it on a data set
         * change.
         */
        @Override
        public int getItemPosition( Object object ) {
            return POSITION_NONE;
        }
    }

}
