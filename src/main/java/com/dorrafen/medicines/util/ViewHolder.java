/*
 * Caches the views of one inflated list row. get either inflates a new row and tags it with a new
 * holder, or takes the holder back from the tag of a recycled row, so holder and row stay paired.
 * getView finds each id once with findViewById and then serves it from a SparseArray; the setters
 * build on getView, and the two sized image setters also force the view to a square before showing
 * content.
 */
package com.dorrafen.medicines.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，配合CommonAdapter使用，缓存item布局中的控件
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;

    private ViewHolder(Context _context, ViewGroup _parent, int _layoutId) {
        this.mViews = new SparseArray<View>();
        // attachToRoot false keeps the parent's layout params but leaves adding the row to the
        // list itself, which AdapterView requires.
        this.mConvertView = LayoutInflater.from(_context).inflate(_layoutId, _parent, false);
        // This tag is what get reads back when the adapter hands the row in again as convertView.
        this.mConvertView.setTag(this);
    }

    /**
     * 复用convertView中的ViewHolder，没有时新建
     */
    public static ViewHolder get(Context _context, View _convertView, ViewGroup _parent, int _layoutId) {
        if (_convertView == null) {
            return new ViewHolder(_context, _parent, _layoutId);
        }
        // The layout id isn't checked on this path, so the row keeps the layout it was first
        // inflated with.
        return (ViewHolder) _convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过id获取控件，找到后缓存
     */
    public View getView(int _viewId) {
        View view = mViews.get(_viewId);
        if (view == null) {
            view = mConvertView.findViewById(_viewId);
            // A missing id is cached as null and looked up again on the next call, since null
            // fails the cache check above.
            mViews.put(_viewId, view);
        }
        return view;
    }

    public void setText(int _viewId, String _text) {
        TextView view = (TextView) getView(_viewId);
        view.setText(_text);
    }

    /**
     * 设置图片资源，并把控件设为_size x _size
     */
    public void setImageResource(int _viewId, int _drawableId, int _size) {
        ImageView view = (ImageView) getView(_viewId);
        setSize(view, _size);
        view.setImageResource(_drawableId);
    }

    public void setImageBitmap(int _viewId, Bitmap _bitmap) {
        ImageView view = (ImageView) getView(_viewId);
        view.setImageBitmap(_bitmap);
    }

    /**
     * 显示本地图片（_path 为文件路径），并把控件设为_size x _size
     */
    public void setImageByUrl(int _viewId, String _path, int _size) {
        ImageView view = (ImageView) getView(_viewId);
        setSize(view, _size);
        ImageLoaderUtil.getInstance().displayImage("file://" + _path, view,
            ImageLoaderUtil.getNormalDisplayImageOptionsWithoutRounded());
    }

    private void setSize(ImageView _view, int _size) {
        ViewGroup.LayoutParams params = _view.getLayoutParams();
        // Changes the view's own layout params in place, so the size stays when the row is
        // recycled.
        params.width = _size;
        params.height = _size;
        _view.setLayoutParams(params);
    }
}
