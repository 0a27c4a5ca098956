/*
 * Collects request parameters as an ordered list of FormDataBean entries. Text pairs go in through
 * putTextValue and byte-array files through the putImageValue overloads, each appended in call
 * order. Callers read that same list back through getFormRequestParams and can drop file entries
 * by name or empty the whole list.
 */
package com.dorrafen.medicines.bean.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 将请求的参数封装成装FormDataBean的List集合，
 * 添加文件类型请调用putImageValue()方法，
 * 不传key时键会自动赋值为REQUEST_IMAGE_FILES_PARAMS 否则调用putTextValue()方法添加键值对
 */
public class WrapFormDataBean {

    public final static String REQUEST_IMAGE_FILE_PARAMS = "file";//单个文件时所用的参数key值
    public final static String REQUEST_IMAGE_FILES_PARAMS = "files";//多个文件时所用的参数key值
    /**
     * Created once in the constructor and never reassigned, so every put, remove and get works on
     * this one list.
     */
    private List<FormDataBean> formRequestParams;

    public WrapFormDataBean() {
        formRequestParams = new ArrayList<>(0);
    }

    /**
     * @param _key   键值对的key
     * @param _value 键值对的value
     * @desrciption 设置请求的参数，键值对形式，用于封装参数
     */
    public void putTextValue(String _key, String _value) {
        // Appends without looking for an existing key, so putting "id" twice yields two separate
        // entries.
        formRequestParams.add(new FormDataBean(_key, _value));
    }

    /**
     * @param _key       键值对的key
     * @param _imagePath 图片的文件路径
     * @desrciption 未实现，不添加任何参数
     */
    public void putImageValue(String _key, String _imagePath) {
    }

    /**
     * @param _key           键值对的key
     * @param _imageFileName 文件名
     * @param _imageBytesArr 文件的字节数组
     * @desrciption 设置图片文件的字节数组，用于封装参数，上传类型为2
     */
    public void putImageValue(String _key, String _imageFileName, byte[] _imageBytesArr) {
        // The 2 is passed through unchanged as the fourth FormDataBean argument for every
        // byte-array file entry.
        formRequestParams.add(new FormDataBean(_key, _imageBytesArr, _imageFileName, 2));
    }

    /**
     * 设置文件名，和字节数组,自动加入REQUEST_IMAGE_FILES_PARAMS常量值为key
     *
     * @param _imageFileName
     * @param _imageBytesArr
     */
    public void putImageValue(String _imageFileName, byte[] _imageBytesArr) {
        // Works like the keyed overload, with the key fixed to "files".
        formRequestParams.add(new FormDataBean(REQUEST_IMAGE_FILES_PARAMS, _imageBytesArr, _imageFileName, 2));
    }


    /**
     * @return 返回封装好的参数，具体格式为List<FormDataBean,...>
     * @desrciption 获取打包好的请求参数
     *
     */
    public List<FormDataBean> getFormRequestParams() {
        // Returns the live list rather than a copy. Changes the caller makes show up here, and
        // later puts show up in lists already returned.
        return formRequestParams;
    }

    /**
     * Removes every entry whose getFileName() equals the given name. Entries with a null or empty
     * file name never match, so passing null or "" removes nothing.
     */
    public void removeImageValue(String _imageFileName) {
        Iterator<FormDataBean> formDataBeanIterator = formRequestParams.iterator();
        while (formDataBeanIterator.hasNext()) {
            FormDataBean formDataBean = formDataBeanIterator.next();
            if (formDataBean != null
                    && !TextUtils.isEmpty(formDataBean.getFileName())
                    && formDataBean.getFileName().equals(_imageFileName)) {
                // Removing through the iterator lets the loop keep going after a match instead of
                // failing with ConcurrentModificationException.
                formDataBeanIterator.remove();
            }
        }
    }

    /**
     * Clears the whole list, text pairs included, not only file entries.
     */
    public void removeAllImageValue() {
        if (formRequestParams != null) {
            formRequestParams.clear();
        }
    }

    @Override
    public String toString() {
        return "WrapFormDataBean{" +
                "formRequestParams=" + formRequestParams +
                '}';
    }
}
