package com.melteno.domain.sdk.listener

import com.melteno.data.taichi.datastore.model.TaichiEventItem

interface TaichiEventListener {

    /**
     * Receives each split revenue paired with the taichi event item it belongs to.
     */
    fun onSuccess(list: List<Pair<TaichiEventItem, Double>>)

    /**
     * Receives failures; ToolKitHelper only logs them.
     */
    fun onError(throwable: Throwable)
}
