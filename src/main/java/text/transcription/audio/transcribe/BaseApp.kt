package text.transcription.audio.transcribe

import android.app.Application
import app.di.BaseAppInjector
import b9.e_2
import ua.f_2
import wa.b_2

open class BaseApp : Application(), b_2 {
    val componentManager = f_2(e_2(this, 9))

    var initialized = false

    fun injectIfNeeded() {
        // The flag is set before the component lookup, so later calls skip it.
        if (!initialized) {
            initialized = true
            // Nothing to inject; the cast only checks the component's type
            componentManager.b() as BaseAppInjector
        }
        // This runs on every call, even when already initialized.
        super.onCreate()
    }

    final override fun b(): Any = componentManager.b()


    override fun onCreate() {
        injectIfNeeded()

        // Plant the tree into Timber's forest
        val forest = Ec.c_2.a
        val tree: Ec.b_2 = Cc.c_2()
        require(tree !== forest) { "Cannot plant Timber into itself." }
        val trees = Ec.c_2.b
        synchronized(trees) {
            trees.add(tree)
            // The array is rebuilt under the same lock, so it always matches the list.
            Ec.c_2.c = trees.toTypedArray()
        }
    }
}
