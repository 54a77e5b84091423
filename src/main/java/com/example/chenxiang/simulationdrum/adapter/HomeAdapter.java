package com.example.chenxiang.simulationdrum.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of ready-made page views.
 */
public class HomeAdapter extends PagerAdapter {

    private List<View> viewList = new ArrayList<>();

    private onChatSwipeListener mOnChatSwipeListener;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the same view object that instantiateItem returned.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return viewList.size();
    }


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
        switch (position) {
            case 0:
                if (mOnChatSwipeListener != null) {
                    mOnChatSwipeListener.onDel(0);
                }
                break;
            case 1:
                if (mOnChatSwipeListener != null) {
                    mOnChatSwipeListener.onDel(1);
                }
                break;
            case 2:
                if (mOnChatSwipeListener != null) {
                    mOnChatSwipeListener.onDel(2);
                }
                break;
            case 3:
                if (mOnChatSwipeListener != null) {
                    mOnChatSwipeListener.onDel(3);
                }
                break;
            case 4:
                if (mOnChatSwipeListener != null) {
                    mOnChatSwipeListener.onDel(4);
                }
                break;
            case 5:
                if (mOnChatSwipeListener != null) {
                    mOnChatSwipeListener.onDel(5);
                }
                break;
            default:
        }
        container.addView(viewList.get(position), 0);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Copies the caller's views into this adapter's own list. A null or empty list leaves the
     * pager with no pages.
     */
    public void setData(List<View> list) {
        viewList.clear();
        if (list != null && !list.isEmpty()) {
            viewList.addAll(list);
        }
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt.
        notifyDataSetChanged();
    }

    public interface onChatSwipeListener {
        void onDel(int position);
    }

    public onChatSwipeListener getmOnChatTab2PagerListener() {
        return mOnChatSwipeListener;
    }

    public void setmOnChatTab2PagerListener(onChatSwipeListener onChatSwipeListener) {
        this.mOnChatSwipeListener = onChatSwipeListener;
    }
}
