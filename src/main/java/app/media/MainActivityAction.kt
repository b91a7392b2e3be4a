package app.media

import app.util.AppHelpers
import com.pellania.musicjoiner.MainActivity

/**
 * Actions of MainActivity. Kind 0: the value of the lazy lock, a plain object to synchronise on.
 * Kind 1 (after the consent flow, which may end more than once): consent is recorded in
 * "gdpr_obtained", which the next onCreate checks, and the banner is set up. Kind 2 (the app-open
 * ad has closed or was not shown): the banner comes back.
 */
class MainActivityAction(private val activity: MainActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return Any()
            1 -> {
                AppHelpers.setBooleanPreference(activity, "gdpr_obtained", true)
                activity.loadBannerAd()
            }
            2 -> activity.showBannerAd()
        }
        return Unit
    }
}
