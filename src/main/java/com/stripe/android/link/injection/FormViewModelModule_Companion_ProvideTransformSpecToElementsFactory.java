/*
 * Dagger factory that builds a TransformSpecToElements. It pulls a ResourceRepository, a Context
 * and LinkActivityContract.Args from three providers and hands them to
 * FormViewModelModule.Companion.provideTransformSpecToElements. get() asks each provider again on
 * every call, so whether objects are shared depends on those providers. The static create and
 * provideTransformSpecToElements methods let callers build the factory, or call the module
 * directly, without an instance.
 */
package com.stripe.android.link.injection;

import android.content.Context;

import androidx.compose.foundation.lazy.k;

import com.stripe.android.link.LinkActivityContract;
import com.stripe.android.ui.core.forms.TransformSpecToElements;
import com.stripe.android.ui.core.forms.resources.ResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormViewModelModule_Companion_ProvideTransformSpecToElementsFactory implements Factory<TransformSpecToElements> {
    private final Provider<ResourceRepository> resourceRepositoryProvider;

    private final Provider<Context> contextProvider;

    private final Provider<LinkActivityContract.Args> starterArgsProvider;

    public FormViewModelModule_Companion_ProvideTransformSpecToElementsFactory(
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<Context> contextProvider, Provider<LinkActivityContract.Args> starterArgsProvider) {
        this.resourceRepositoryProvider = resourceRepositoryProvider;
        this.contextProvider = contextProvider;
        this.starterArgsProvider = starterArgsProvider;
    }

    public static FormViewModelModule_Companion_ProvideTransformSpecToElementsFactory create(
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<Context> contextProvider,
            Provider<LinkActivityContract.Args> starterArgsProvider) {
        return new FormViewModelModule_Companion_ProvideTransformSpecToElementsFactory(resourceRepositoryProvider, contextProvider, starterArgsProvider);
    }

    public static TransformSpecToElements provideTransformSpecToElements(
            ResourceRepository resourceRepository, Context context, LinkActivityContract.Args args) {
        TransformSpecToElements elements = FormViewModelModule.Companion.provideTransformSpecToElements(resourceRepository, context, args);
        // The module's result goes through k.m before it is returned; the object returned is the
        // one the module produced.
        k.m(elements);
        return elements;
    }

    @Override // javax.inject.Provider
    public TransformSpecToElements get() {
        // Providers are read in the order resource repository, context, args, matching the
        // parameter order of the static method.
        return provideTransformSpecToElements(resourceRepositoryProvider.get(), contextProvider.get(), starterArgsProvider.get());
    }
}
