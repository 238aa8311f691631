/*
 * Hilt module that builds one shared ApiService and one AppExecutors for the whole app.
 */
package com.zentaro.china.child.api

import com.zentaro.china.child.common.AppSetting
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executors
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class NetModule {

    /**
     * The server address is read once, when the first injection builds Retrofit.
     */
    @Singleton
    @Provides
    fun provideApiService(): ApiService {
        // Retrofit rejects a base URL that does not end in "/". Gson converts the bodies, and the
        // LiveData factory adapts the return types.
        return Retrofit.Builder()
            .baseUrl(AppSetting.BASE_URL)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .build()
            .create(ApiService::class.java)
    }

    @Singleton
    @Provides
    fun provideAppExecutors(): AppExecutors {
        // diskIO is a single thread, so disk jobs run one at a time in the order they are
        // submitted.
        return AppExecutors(Executors.newSingleThreadExecutor(), AppExecutors.MainThreadExecutor())
    }
}
