// Stand-in for cn.bingoogolapple:bga-banner (not served): pages from local image resources, or
// from models that an Adapter draws into each page; a Delegate hears taps.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The library banner can auto-play and show indicator dots and tip text; this stub is a plain
 * ViewPager without these.
 */
public class BGABanner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private int[] resIds;
    private BGALocalImageSize localImageSize;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private Adapter adapter;
    private Delegate delegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        this.localImageSize = localImageSize;
        this.scaleType = scaleType;
        this.resIds = resIds;
        models.clear();
        for (int resId : resIds) {
            models.add(String.valueOf(resId));
        }
        refresh();
    }

    /**
     * The tips list is ignored in this stub, unlike the library, which shows the tips with the
     * pages.
     */
    public void setData(List<?> models, List<String> tips) {
        this.resIds = null;
        this.models.clear();
        this.models.addAll(models);
        refresh();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public int getItemCount() {
        return models.size();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private Bitmap decode(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= localImageSize.maxWidth || options.outHeight / (sample * 2) >= localImageSize.maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView page = new ImageView(getContext());
                page.setScaleType(scaleType);
                if (resIds != null) {
                    page.setImageBitmap(decode(resIds[position]));
                } else if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, page, models.get(position), position);
                }
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onBannerItemClick(BGABanner.this, page, models.get(position), position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
