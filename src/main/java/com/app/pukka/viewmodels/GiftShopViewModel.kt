/*
 * Backs a coin and gift shop: it loads coin packages and gifts through NetworkInteractor, buys
 * coins and sends gifts, and exposes the results through LiveData. Each fetch publishes
 * totalCoins, mirrors the balance into ApplicationGlobal.totalCoins, and splits the list into rows
 * of six for coinRows or giftRows. Coin loading and purchases drive the shared isLoading flag,
 * while gift loading uses its own giftsLoading flag. Each request's returned handle is added to
 * disposables, and the two send methods pass their responses to separate callback classes that
 * receive this view model.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.NetworkInteractor
import com.app.pukka.repository.models.BuyCoinResponseModel
import com.app.pukka.repository.models.Coin
import com.app.pukka.repository.models.CoinsListModel
import com.app.pukka.repository.models.CoinsResponseModel
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.GiftListModel
import com.app.pukka.repository.models.GiftsResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.UserIntent
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response

import java.io.IOException
import java.util.ArrayList

class GiftShopViewModel(application: Application) :
    BaseViewModel(application) {

    /**
     * It is created on first use, so a view model that never makes a request never builds it.
     */
    val interactor by lazy { NetworkInteractor() }
    val coinRows = MutableLiveData<List<CoinsListModel>>()
    val giftRows = MutableLiveData<List<GiftListModel>>()
    /**
     * It is filled with the user object from a successful coin purchase.
     */
    val userIntent = MutableLiveData<UserIntent?>()
    /**
     * Both fetchCoins and fetchGifts write this value, so whichever response arrives last decides
     * the shown balance.
     */
    val totalCoins = MutableLiveData<Int>()
    val buyingCoins = MutableLiveData<Boolean>()
    /**
     * It is separate from isLoading, so gift-list progress is tracked apart from coin loading and
     * purchases.
     */
    val giftsLoading = MutableLiveData<Boolean>()

    /**
     * Sets isLoading before the request, and every response path below clears it again.
     */
    fun fetchCoins() {
        isLoading.value = true

        disposables.add(
            interactor.getCoins(object : ApiCallback {
                override fun onSuccess(retrofitResponse: Response<*>) {
                    try {
                        isLoading.value = false
                        val simpleSuccessResponse =
                            d.A(retrofitResponse.raw().code)
                        // A body is required along with a successful status. Otherwise a session
                        // expiry or the server's error body is reported.
                        if (simpleSuccessResponse.isSuccess && retrofitResponse.body() != null) {
                            val responseModel =
                                retrofitResponse.body() as CoinsResponseModel

                            // setValue must run on the main thread, while errorMessage below uses
                            // postValue instead.
                            totalCoins.setValue(responseModel.data.totalCoins)
                            ApplicationGlobal.totalCoins = responseModel.data.totalCoins
                            groupCoinsIntoRows(responseModel.data.coins)
                        } else {
                            if (simpleSuccessResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = d.T(retrofitResponse.errorBody()!!)
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (e is IOException) {
                                    R.string.no_internet
                                } else R.string.retrofit_failure
                            )
                        )
                    }

                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    isLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (t is IOException) {
                                R.string.no_internet
                            } else R.string.retrofit_failure
                        )
                    )
                }
            })
        )
    }

    /** After a completed payment the coin balance is read again. */
    fun updateUserWallet() {
        // This reuses the full fetch, so it also shows isLoading and rebuilds coinRows, not just
        // the balance.
        fetchCoins()
    }

    /**
     * Uses giftsLoading instead of isLoading, so neither success nor failure here changes
     * isLoading.
     */
    fun fetchGifts() {
        giftsLoading.value = true

        disposables.add(
            interactor.getGifts(object : ApiCallback {
                override fun onSuccess(retrofitResponse: Response<*>) {
                    try {
                        giftsLoading.value = false
                        val simpleSuccessResponse =
                            d.A(retrofitResponse.raw().code)
                        if (simpleSuccessResponse.isSuccess && retrofitResponse.body() != null) {
                            val responseModel =
                                retrofitResponse.body() as GiftsResponseModel

                            totalCoins.setValue(responseModel.data.totalCoins)
                            ApplicationGlobal.totalCoins = responseModel.data.totalCoins
                            // giftRows receives every gift, while filterGifts narrows only
                            // ApplicationGlobal.gifts, so the two can differ in size. The cast
                            // needs the parsed list to be an ArrayList; if it is not, the catch
                            // posts retrofit_failure.
                            groupGiftsIntoRows(responseModel.data.gifts as ArrayList<Gift>)
                            filterGifts(responseModel.data.gifts)

                        } else {
                            if (simpleSuccessResponse.isSessionExpired) {
                                sessionExpired.value = true
                            } else {
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        errorMessage = d.T(retrofitResponse.errorBody()!!)
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        giftsLoading.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                if (e is IOException) {
                                    R.string.no_internet
                                } else R.string.retrofit_failure
                            )
                        )
                    }

                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    giftsLoading.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            if (t is IOException) {
                                R.string.no_internet
                            } else R.string.retrofit_failure
                        )
                    )
                }
            })
        )
    }

    // Splits the coins into rows of six for display.
    fun groupCoinsIntoRows(coins: List<Coin>) {
        val coinsTempList = ArrayList<Coin>()
        val rowsList = ArrayList<CoinsListModel>()
        var countCoins = 0
        var model = CoinsListModel()

        // countCoins runs from 0 to 5. The first five coins of a row go through the if branch, and
        // the sixth goes through the else branch, which closes the row and starts a new one.
        // Example with 8 coins: indices 0 to 4 fill the row, index 5 completes it at six and it is
        // added. Indices 6 and 7 start a second row, which is added when index 7 is the last,
        // giving rows of 6 and 2.
        for (i in coins.indices) {
            if (countCoins < 5) {
                model.record!!.add(coins[i])

                // Adds a partial final row. When the count is a multiple of six, the else branch
                // has already added the last row, so no empty row appears. An empty input gives an
                // empty row list.
                if (i == coins.size - 1) {
                    rowsList.add(model)
                }
                countCoins++
            } else {
                coinsTempList.add(coins[i])
                model.record!!.add(coins[i])
                rowsList.add(model)
                model = CoinsListModel()
                coinsTempList.clear()
                countCoins = 0
            }
        }

        // The whole row list is replaced in one update, so observers never see a half-built
        // grouping.
        coinRows.setValue(rowsList)
    }

    // Splits the gifts into rows of six for display.
    private fun groupGiftsIntoRows(giftsList: ArrayList<Gift>) {
        val giftTempList = ArrayList<Gift>()
        val rowsList = ArrayList<GiftListModel>()
        var countGifts = 0
        var model = GiftListModel()

        // This uses the same grouping as groupCoinsIntoRows. For example, 12 gifts give exactly
        // two rows of six, and 13 give rows of 6, 6 and 1.
        for (i in giftsList.indices) {
            if (countGifts < 5) {
                model.record!!.add(giftsList[i])

                if (i == giftsList.size - 1) {
                    rowsList.add(model)
                }
                countGifts++
            } else {
                giftTempList.add(giftsList[i])
                model.record!!.add(giftsList[i])
                rowsList.add(model)
                model = GiftListModel()
                giftTempList.clear()
                countGifts = 0
            }
        }

        giftRows.setValue(rowsList)
    }

    fun buyCoins(id: String) {
        // An id that is empty or only whitespace is reported through validationError, and no
        // request is made and no loading is shown.
        if (id.isBlank()) {
            validationError.value = BaseViewModel.ValidationError.EMPTY_BUY_COIN
        } else {
            isLoading.value = true

            disposables.add(
                interactor.buyCoins(
                    id,
                    object : ApiCallback {
                        override fun onSuccess(retrofitResponse: Response<*>) {
                            try {
                                isLoading.value = false
                                val simpleSuccessResponse =
                                    d.A(retrofitResponse.raw().code)
                                if (simpleSuccessResponse.isSuccess && retrofitResponse.body() != null) {
                                    val responseModel =
                                        retrofitResponse.body() as BuyCoinResponseModel

                                    // totalCoins is not touched on this path. updateUserWallet is
                                    // the method here that reloads the balance.
                                    userIntent.value = responseModel.data.user

                                } else {
                                    if (simpleSuccessResponse.isSessionExpired) {
                                        sessionExpired.value = true
                                    } else {
                                        errorMessage.postValue(
                                            RetrofitErrorMessage(
                                                errorMessage = d.T(retrofitResponse.errorBody()!!)
                                            )
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                isLoading.value = false
                                errorMessage.postValue(
                                    RetrofitErrorMessage(
                                        if (e is IOException) {
                                            R.string.no_internet
                                        } else R.string.retrofit_failure
                                    )
                                )
                            }

                        }

                        override fun onError(t: Throwable) {
                            t.printStackTrace()
                            isLoading.value = false
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    if (t is IOException) {
                                        R.string.no_internet
                                    } else R.string.retrofit_failure
                                )
                            )
                        }
                    })
            )
        }
    }

    /**
     * No loading flag is set here. The result is handled by LoginErrorCallback, which is given this
     * view model.
     */
    fun sendGiftToUser(giftId: String = "", userId: String, coins: Int = 0) {
        // giftId and coins have defaults, so a caller may pass only userId. All three values are
        // forwarded unchanged.
        disposables.add(
                interactor.sendGiftMessage(giftId, userId, coins, LoginErrorCallback(this)))
    }

    /**
     * Like sendGiftToUser, this sets no loading flag and leaves the response to
     * SendGiftCoinsCallback, which gets this view model. receiverId may be null and is forwarded
     * as it is.
     */
    fun sendGiftWithCoins(giftId: String = "", coins: Int = 0, receiverId: String?) {
        disposables.add(
                interactor.sendGift(giftId, coins, receiverId, SendGiftCoinsCallback(this)))
    }

    /**
     * Placed in the companion so it can be called without a GiftShopViewModel instance.
     */
    companion object {
        // Keeps only the gifts with the listed ids in the global gift list.
        fun filterGifts(gift: List<Gift>) {
            val finalArrayList: ArrayList<Gift?> = ArrayList()
            finalArrayList.clear()
            // Matches are kept in input order, and duplicates in the input stay duplicated. The
            // global list is cleared and refilled only after the scan, so an input with no
            // matching ids leaves it empty.
            for (i in gift.indices) {
                if (gift[i]._id == "6352373a5dd7d6e9a42c01e3" || gift[i]._id == "635243935dd7d6e9a42c02de" || gift[i]._id == "635242015dd7d6e9a42c02d2" || gift[i]._id == "63523d1c5dd7d6e9a42c01ff" || gift[i]._id == "6352380b5dd7d6e9a42c01e7") {
                    finalArrayList.add(gift[i])
                }
            }
            ApplicationGlobal.gifts.clear()
            ApplicationGlobal.gifts.addAll(finalArrayList)
        }
    }
}
