package cn.galritra.baseframe.base

import android.app.Application
import android.content.Context

private lateinit var application: Application

/**
 * Called once by the Application in onCreate, before anything reads [getAppContext].
 */
fun initAppContext(app: Application) {
    application = app
}

fun getAppContext(): Context = application
