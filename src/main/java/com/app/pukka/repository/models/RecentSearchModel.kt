/*
 * Holds recent searches as mutable, nullable lists of users and location predictions.
 */
package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

import java.util.ArrayList

class RecentSearchModel(var users: ArrayList<UsersList>? = ArrayList(), var location: ArrayList<Prediction>? = ArrayList())
