/*
 * Builds the recently viewed goods list from a JSON object stored through SPUtils under
 * Key.GOODS_VISIT_HISTORY, then asks the server for details of those goods. The stored keys are
 * joined into one goods id string and sent in a RecentBody. When there is no stored history, the
 * view gets an empty ProductHistoryBean at once and no request is made.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.bean.ProductHistoryBean
import com.pelvalin.vv.bean.body.RecentBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.RecentHistoryFragmentContract
import com.pelvalin.vv.utils.LruHashMap
import com.pelvalin.vv.utils.SPUtils

import org.json.JSONObject

import javax.inject.Inject

class RecentHistoryFragmentPresenter @Inject constructor() : BasePresenter<RecentHistoryFragmentContract.View>(),RecentHistoryFragmentContract.Presenter {
    override fun getRecentHistory(activity: PBaseActivity) {
        val visitHistory = SPUtils.getString(Key.GOODS_VISIT_HISTORY)
        var goodsList = ""
        // The literal text "null" is treated like an empty value, so both cases skip parsing and
        // the request.
        if(!visitHistory.isEmpty()&& visitHistory != "null"){
            val history: LruHashMap<String, String> = visitHistory.toLruHashMap()
            // Visited goods ids joined by "_", last entry first
            for (entry in history.entries){
                if(goodsList.isNotEmpty()){
                    // Prepending reverses the iteration order, so entries a, b, c yield "c_b_a".
                    goodsList = entry.key+"_"+goodsList
                }else{
                    goodsList = entry.key
                }
            }
            HttpUtil.getBaseData(RecentBody(goodsList),ProductHistoryBean::class.java)
                .subscribe({
                    when(it.code){
                        0 ->  it.data?.let {
                            mPresenterView?.onGetRecentHistorySuccess(it) }
                        else -> mPresenterView?.onGetRecentHistoryError(it.msg)
                    }

                },{
                    mPresenterView?.onGetRecentHistoryError(it.message ?: "")
                }).bindToDestroy(this)
        }else{
            mPresenterView.onGetRecentHistorySuccess(ProductHistoryBean(arrayListOf(), ""))
        }
    }
    /**
     * Copies every top-level key of the JSON object into an LruHashMap built with the arguments
     * 40, 0.75f, true and 40. Values are stored in their toString form, though getRecentHistory
     * reads only the keys. Text that is not a JSON object makes the JSONObject constructor throw a
     * JSONException.
     */
    private fun String.toLruHashMap():LruHashMap<String,String>{
        val history =  LruHashMap<String,String>(40,0.75f,true,40)
        val jsonObject  = JSONObject(this)
        jsonObject.keys().forEach {
            val key= it.toString()
            val value = jsonObject.get(key).toString()
            history[key] = value
        }
        return  history
    }
}
