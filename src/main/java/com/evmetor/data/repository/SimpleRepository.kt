/*
 * Repository that adds nothing beyond BaseRepository, built on a FenomenApi.
 */
package com.evmetor.data.repository

import com.evmetor.base.BaseRepository
import com.evmetor.data.network.FenomenApi

class SimpleRepository(
    api: FenomenApi
) : BaseRepository(api)
