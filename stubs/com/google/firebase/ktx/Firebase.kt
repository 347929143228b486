// Stand-in for Firebase's ktx Firebase object: the receiver of Firebase.remoteConfig.
package com.google.firebase.ktx

object Firebase
