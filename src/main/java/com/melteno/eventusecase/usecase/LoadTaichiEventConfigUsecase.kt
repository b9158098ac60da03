/*
 * Fetches the event list for a package from the remote source inside the injected scope, merges in
 * the stored list when one exists, and saves the result. setDataUpdated(true) is called both when
 * the fetch is empty and after saving, so observers are signalled either way.
 */
package com.melteno.eventusecase.usecase

import com.melteno.data.taichi.datastore.repository.TaichiEventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class LoadTaichiEventConfigUsecase(
    private val taichiEventRepository: TaichiEventRepository,
    private val coroutineScope: CoroutineScope
) {


    operator fun invoke(packageName: String) {
        coroutineScope.launch {
            val newEventList = taichiEventRepository.getTaichiEventListFromUrl(packageName)
            if (newEventList == null || newEventList.eventItems.isEmpty()) {
                taichiEventRepository.setDataUpdated(true)
                return@launch
            }

            // Only the first emission of the stored flow is taken; when it is null, nothing is
            // merged.
            val localEventList = taichiEventRepository.getTaichiEventList().firstOrNull()
            localEventList?.let {
                newEventList.mergeList(it)
            }

            taichiEventRepository.saveTaichiEventList(newEventList)

            taichiEventRepository.setDataUpdated(true)

        }
    }

    companion object {
        private const val TAG = "LoadTaichiEventConfig"
    }
}
