/*
 * Chooses a view model factory per class. Classes keyed in factoriesByClass are built through
 * extrasFactory, which needs creation extras, and every other class goes to fallbackFactory.
 */
package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.h0_2;

import java.util.Map;

import k2.c_2;

public final class ViewModelFactoryRouter
    implements h0_2 {

    public static final Z6.e_2 defaultFactory = new Z6.e_2(26);
    public final Map factoriesByClass;
    public final h0_2 fallbackFactory;
    public final c_2 extrasFactory;

    public ViewModelFactoryRouter(Map factoriesByClass, h0_2 fallbackFactory, c3.e_2 extrasProvider) {
        this.factoriesByClass = factoriesByClass;
        this.fallbackFactory = fallbackFactory;
        this.extrasFactory = new c_2(extrasProvider, 1);
    }

    @Override
    public f0_2 a(Class modelClass) {
        // Mapped classes can't be built without extras, so the extras-less path rejects them
        // instead of falling back.
        if (factoriesByClass.containsKey(modelClass)) {
            throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
        }
        return fallbackFactory.a(modelClass);
    }

    @Override
    public f0_2 c(Class modelClass, k2.d_2 extras) {
        // Only the key set of factoriesByClass is consulted; its values are never read in this
        // class.
        return factoriesByClass.containsKey(modelClass)
                ? extrasFactory.c(modelClass, extras)
                : fallbackFactory.c(modelClass, extras);
    }
}
