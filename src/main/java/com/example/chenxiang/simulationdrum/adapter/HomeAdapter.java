/*
 * Pager adapter over a list of ready-made page views. setData replaces the list and notifies.
 * Because getItemPosition returns POSITION_NONE, the pager discards and re-instantiates its pages
 * after every notify. instantiateItem tells an optional listener which page index is being
 * created, then adds the view and returns it as its own key, which isViewFromObject matches by
 * identity.
 */
package com.example.chenxiang.simulationdrum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<>();

    private OnPageInstantiateListener mOnPageInstantiateListener;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned, so removing it undoes that addView.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return viewList.size();
    }


    /**
     * Returns the live list; the pager sees changes made through it only after
     * notifyDataSetChanged.
     */
    List<View> getData() {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        return viewList;
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，数据改变时页面需要重新生成
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only positions 0 to 5 are reported to the listener, each with its own index. Later pages
        // and a null listener get no call.
        switch (position) {
            case 0:
                if (mOnPageInstantiateListener != null) {
                    mOnPageInstantiateListener.onPageInstantiated(0);
                }
                break;
            case 1:
                if (mOnPageInstantiateListener != null) {
                    mOnPageInstantiateListener.onPageInstantiated(1);
                }
                break;
            case 2:
                if (mOnPageInstantiateListener != null) {
                    mOnPageInstantiateListener.onPageInstantiated(2);
                }
                break;
            case 3:
                if (mOnPageInstantiateListener != null) {
                    mOnPageInstantiateListener.onPageInstantiated(3);
                }
                break;
            case 4:
                if (mOnPageInstantiateListener != null) {
                    mOnPageInstantiateListener.onPageInstantiated(4);
                }
                break;
            case 5:
                if (mOnPageInstantiateListener != null) {
                    mOnPageInstantiateListener.onPageInstantiated(5);
                }
                break;
            default:
        }
        // The page is inserted at child index 0 of the container.
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Copies into the adapter's own list rather than keeping the caller's. A null or empty
     * argument leaves zero pages, and notifyDataSetChanged runs either way.
     */
    public void setData(List<View> list) {
        viewList.clear();
        if (list != null && !list.isEmpty()) {
            viewList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public interface OnPageInstantiateListener {
        void onPageInstantiated(int position);
    }

    public OnPageInstantiateListener getOnPageInstantiateListener() {
        return mOnPageInstantiateListener;
    }

    public void setOnPageInstantiateListener(OnPageInstantiateListener onPageInstantiateListener) {
        this.mOnPageInstantiateListener = onPageInstantiateListener;
    }
}
