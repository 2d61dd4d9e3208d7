/*
 * Shows the fetched apps as a list, with a progress dialog while loading. On success, the first
 * app flagged as app of the day becomes a header row. The other apps go into filteredDtos, which
 * the adapter reads from. A toggle re-sorts that list in place, by random position or by list
 * position, and then tells the adapter. On failure, a toast is shown and the hosting activity
 * finishes. Tapping any row, header included, records the click and opens the details screen.
 */
package com.seltarex.cps.internal.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.request.CpsListResult;
import com.seltarex.cps.internal.widget.GenreView;
import com.seltarex.cps.internal.widget.ListSortToggleView;
import com.seltarex.cps.internal.widget.TotalRatingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListFragment extends android.support.v4.app.ListFragment {

    private ListSortToggleView listSortToggleView;
    private AppAdapter appAdapter;
    /**
     * The adapter holds this same list instance, so sort() can reorder it in place and the adapter
     * sees the new order without being rebuilt.
     */
    private ArrayList<AppDto> filteredDtos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Flurry.trackCpsListView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cps_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listSortToggleView = (ListSortToggleView) view.findViewById(R.id.toggleView);
        view.findViewById(R.id.cpsActionBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The dialog goes up before the fetch starts, and each of the two callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        CpsController controller = CpsController.getInstance();
        controller.getRepository().fetchList(controller.getUserInfo(), new CpsRepository.OnFetchedListener<CpsListResult>() {
            @Override
            public void onFetched(CpsListResult result) {
                // The rows are bound before the dialog is dismissed, so the list is never visible
                // empty. Once the user has left the screen, its view is gone and nothing is bound.
                if (getView() != null) {
                    onDataFetched(view, result);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailed() {
                // The dialog is dismissed first, so it is closed even when the fragment is
                // detached; with no activity there is nothing to toast or finish.
                progressDialog.dismiss();
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.cps_failedToLoadCpsData, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        });
    }

    /**
     * The header is added before setListAdapter, since ListView before API 19 refuses header views
     * added after an adapter is set. The list starts in random order, the same order the left
     * toggle position restores.
     */
    private void onDataFetched(View view, CpsListResult result) {
        bindStrings(result);
        ArrayList<AppDto> dtos = result.getApps();
        AppDto appOfTheDay = findAppOfTheDay(dtos);
        if (appOfTheDay != null) {
            addAppOfTheDayView(appOfTheDay);
        }
        filteredDtos = withoutAppOfTheDay(dtos);
        appAdapter = new AppAdapter(getActivity(), filteredDtos);
        setListAdapter(appAdapter);
        sort(new RandomComparator());
        listSortToggleView.setOnToggleListener(new ListSortToggleView.OnToggleListener() {
            @Override
            public void onToggledToRight() {
                sort(new ListPositionComparator());
            }

            @Override
            public void onToggledToLeft() {
                sort(new RandomComparator());
            }
        });
    }

    /**
     * The title and toggle labels come from the controller's string table. The view is read
     * through getView(), which onFetched has already checked is non-null.
     */
    private void bindStrings(CpsListResult result) {
        CpsController controller = CpsController.getInstance();
        View v = getView();
        ((TextView) v.findViewById(R.id.cpsActionBarTitle)).setText(controller.getString(CpsController.STRING_FINDER_TITLE));
        listSortToggleView.setLabels(controller.getString(CpsController.STRING_TIPPS), controller.getString(CpsController.STRING_POPULAR));
    }

    /**
     * Copies every unflagged app in input order. If several apps are flagged, all are dropped
     * here, while findAppOfTheDay puts only the first one in the header.
     */
    private ArrayList<AppDto> withoutAppOfTheDay(ArrayList<AppDto> dtos) {
        ArrayList<AppDto> result = new ArrayList<AppDto>(dtos.size());
        for (AppDto app : dtos) {
            if (app.isAppOfTheDay()) {
                continue;
            }
            result.add(app);
        }
        return result;
    }

    /**
     * The header is filled by the same configurator as the rows, and it gets the single-row
     * background because it stands alone. Passing the dto as header data, with selectable true,
     * makes getItemAtPosition return it, so onListItemClick handles header taps like row taps.
     */
    private void addAppOfTheDayView(AppDto appOfTheDay) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cps_fragment_list_entry_appoftheday, null);
        view = new ListViewConfigurator(getActivity()).configureView(view, appOfTheDay);
        view.findViewById(R.id.listEntry).setBackgroundResource(R.drawable.cps_bg_list_entry_single);
        getListView().addHeaderView(view, appOfTheDay, true);
    }

    /**
     * Returns the first flagged app, or null for an empty list or when none is flagged.
     */
    private AppDto findAppOfTheDay(ArrayList<AppDto> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isAppOfTheDay()) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Collections.sort is stable, so apps with equal positions keep their current relative order
     * after each toggle.
     */
    private void sort(Comparator<AppDto> comparator) {
        Collections.sort(filteredDtos, comparator);
        appAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // getItemAtPosition counts header rows, so with a header, position 0 is the app of the day
        // and position 1 is the adapter's first row. The instanceof check skips any item that is
        // not an AppDto.
        Object app = l.getItemAtPosition(position);
        if (app instanceof AppDto) {
            Flurry.trackCpsClick(((AppDto) app).getName(), Flurry.Location.LIST);
            CpsController.getInstance().startDetailsActivity(getActivity(), (AppDto) app);
        }
    }

    /**
     * Rows are read straight from the fragment's shared list. Ids are positions, so they change
     * after every sort, which is why hasStableIds is false.
     */
    private static class AppAdapter extends BaseAdapter {

        private ListViewConfigurator viewConfigurator;
        private Context context;
        private ArrayList<AppDto> dtos;

        public AppAdapter(Context context, ArrayList<AppDto> appDtos) {
            this.context = context;
            viewConfigurator = new ListViewConfigurator(context);
            this.dtos = appDtos;
        }

        @Override
        public int getCount() {
            return dtos.size();
        }

        @Override
        public AppDto getItem(int position) {
            return dtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppDto app = getItem(position);
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cps_fragment_list_entry, parent, false);
            } else {
                view = convertView;
            }
            viewConfigurator.configureView(view, app);
            // The background follows where the row sits. With 3 rows, position 0 gets the first
            // background, 1 the plain one and 2 the last; a single row gets the single background.
            // It is set on every call because a recycled view still carries the background of its
            // previous position.
            int bgId = R.drawable.cps_bg_list_entry;
            if (getCount() == 1) {
                bgId = R.drawable.cps_bg_list_entry_single;
            } else if (position == 0) {
                bgId = R.drawable.cps_bg_list_entry_first;
            } else if (position == getCount() - 1) {
                bgId = R.drawable.cps_bg_list_entry_last;
            }
            view.setBackgroundResource(bgId);
            return view;
        }
    }

    /**
     * Orders ascending by list position. For example, positions 3 and 1 give 2, so the app at 1
     * comes first.
     */
    private static final class ListPositionComparator implements Comparator<AppDto> {

        @Override
        public int compare(AppDto lhs, AppDto rhs) {
            return lhs.getListPosition() - rhs.getListPosition();
        }
    }

    /**
     * Ordering depends only on each app's stored random position, so toggling back to the left
     * restores the same order every time.
     */
    private static final class RandomComparator implements Comparator<AppDto> {

        @Override
        public int compare(AppDto lhs, AppDto rhs) {
            return lhs.getRandomListPosition() - rhs.getRandomListPosition();
        }
    }

    /**
     * Fills both list rows and the header from an AppDto; both layouts are expected to contain the
     * five ids looked up in initViewHolder.
     */
    private static class ListViewConfigurator {

        private Context context;

        public ListViewConfigurator(Context context) {
            this.context = context;
        }

        public View configureView(View view, AppDto app) {
            ViewHolder holder = initViewHolder(view);

            // The icon URL is chosen by an ImageSize created for this context.
            CpsImageLoader.loadImage(context, holder.imageView, app.getIconUrl(ImageSize.createInstance(context)));
            holder.tvName.setText(app.getName());
            holder.genreView.setGenre(app.getGenre());
            holder.totalRatingView.setRating(app.getEvaluation().getTotalRating());
            holder.tvPrice.setText(app.getPrice());
            return view;
        }

        private ViewHolder initViewHolder(View view) {
            // Lookups are cached in the view's tag, so recycled rows skip findViewById. These
            // views must not use their tag for anything else.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.imageView);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                holder.genreView = (GenreView) view.findViewById(R.id.genreView);
                holder.totalRatingView = (TotalRatingView) view.findViewById(R.id.totalRatingView);
                holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                view.setTag(holder);
            }
            return holder;
        }

        private static class ViewHolder {

            ImageView imageView;
            TextView tvName;
            GenreView genreView;
            TotalRatingView totalRatingView;
            TextView tvPrice;
        }
    }

}
