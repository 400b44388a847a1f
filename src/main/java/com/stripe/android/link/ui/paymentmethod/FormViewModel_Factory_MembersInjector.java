/*
 * Sets the subComponentBuilderProvider field of an existing FormViewModel.Factory, using a
 * provider captured at construction. injectMembers delegates to the static setter, which other
 * code can also call directly with any provider.
 */
package com.stripe.android.link.ui.paymentmethod;

import com.stripe.android.link.injection.FormViewModelSubcomponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormViewModel_Factory_MembersInjector implements MembersInjector<FormViewModel.Factory> {

    private final Provider<FormViewModelSubcomponent.Builder> subComponentBuilderProvider;

    public FormViewModel_Factory_MembersInjector(
            Provider<FormViewModelSubcomponent.Builder> subComponentBuilderProvider) {
        this.subComponentBuilderProvider = subComponentBuilderProvider;
    }

    public static MembersInjector<FormViewModel.Factory> create(
            Provider<FormViewModelSubcomponent.Builder> subComponentBuilderProvider) {
        return new FormViewModel_Factory_MembersInjector(subComponentBuilderProvider);
    }

    public static void injectSubComponentBuilderProvider(FormViewModel.Factory instance,
            Provider<FormViewModelSubcomponent.Builder> subComponentBuilderProvider) {
        // Writes the field directly, so the field must be visible to this package. It stores
        // whatever is passed, null included, replacing any earlier value.
        instance.subComponentBuilderProvider = subComponentBuilderProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(FormViewModel.Factory instance) {
        injectSubComponentBuilderProvider(instance, this.subComponentBuilderProvider);
    }
}
