/*
 * Shows a list of image links in two views kept in step: a horizontal RecyclerView strip and a
 * swipeable ViewPager. onCreate reads the list from the intent and gives the same list to a
 * GalleryListAdapter in the strip and to SectionsPagerAdapter in the pager. It then links the two:
 * tapping a strip item moves the pager to that position, and scrolling the pager scrolls the
 * strip. Each pager page is a PlaceholderFragment that gets a title and URL through its arguments
 * and loads the image with Glide.
 */
package ir.vellador.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import ir.noonbar.R;
import ir.vellador.adapter.GalleryListAdapter;
import ir.vellador.data.Link;
import ir.vellador.view.RecyclerItemClickListener;
import ir.vellador.view.SlidePageTransformer;

import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.container)
    ViewPager container;
    List<Link> images;
    GalleryListAdapter adapter;
    private SectionsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Binding must happen before list and container are used below, since it is what assigns
        // them.
        ButterKnife.bind(this);

        // The extras must hold a serializable list of Link under imageModels, and both adapters
        // share this one list.
        images = (List<Link>) getIntent().getExtras().getSerializable("imageModels");
        // The third argument reverses the layout, so items start from the far end of the
        // horizontal axis instead of the start.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        list.setLayoutManager(layoutManager);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(list);
        list.setHasFixedSize(true);
        list.setItemAnimator(new DefaultItemAnimator());
        adapter = new GalleryListAdapter(this, images);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick (View view, int position) {
                // The transformer and adapter are set again before jumping to the tapped position.
                // pagerAdapter is read only when a tap happens, and by then onCreate has already
                // assigned it further down.
                container.setPageTransformer(true, new SlidePageTransformer());
                container.setAdapter(pagerAdapter);
                container.setCurrentItem(position);
            }
        }));

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), images);
        container.setPageTransformer(true, new SlidePageTransformer());
        container.setAdapter(pagerAdapter);


        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame. It keeps the strip on the first page currently
                // shown, position.
                list.scrollToPosition(position);
            }

            @Override
            public void onPageSelected (int position) {
            }

            @Override
            public void onPageScrollStateChanged (int state) {
            }
        });
    }

    /**
     * One pager page: it holds a section number, title and image URL taken from its arguments, and
     * shows the image in detailImage.
     */
    public static class PlaceholderFragment extends Fragment {
        @BindView(R.id.detail_image)
        ImageView detailImage;

        Unbinder unbinder;
        int sectionNumber;
        String imageTitle;
        String imageUrl;


        public PlaceholderFragment () {
        }

        public static PlaceholderFragment newInstance (int sectionNumber, String title, String imageUrl) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            args.putString("image_title", title);
            args.putString("image_url", imageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.fragment_placeholder, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // Glide loads imageUrl into the view bound on the line above, so binding has to come
            // first.
            Glide.with(getContext()).load(imageUrl).into(detailImage);
            return rootView;
        }

        @Override
        public void onDestroyView () {
            super.onDestroyView();
            // Clears detailImage through the binding made in onCreateView, so the fragment keeps
            // no reference to a destroyed view.
            unbinder.unbind();
        }

        @Override
        public void setArguments (Bundle args) {
            super.setArguments(args);
            sectionNumber = args.getInt("section_number");
            imageTitle = args.getString("image_title");
            imageUrl = args.getString("image_url");
        }
    }

    /**
     * Inner adapter that builds one PlaceholderFragment per link. FragmentPagerAdapter calls
     * getItem only when it has no fragment for that position yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Link> links;

        public SectionsPagerAdapter (FragmentManager fm, List<Link> inputLinks) {
            super(fm);
            this.links = inputLinks;
        }

        @Override
        public Fragment getItem (int position) {
            // The position is also used as the section number, and the link's title and URL become
            // the fragment's arguments.
            return PlaceholderFragment.newInstance(position, links.get(position).getTitle(), links.get(position).getUrl());
        }

        @Override
        public int getCount () {
            return links.size();
        }

        @Override
        public CharSequence getPageTitle (int position) {
            return links.get(position).getTitle();
        }
    }
}
