/*
 * Builds FormViewModel instances for Dagger from three providers: a LayoutSpec, a
 * ResourceRepository and a TransformSpecToElements. get() asks each provider for a value and
 * passes them to newInstance, which calls the FormViewModel constructor. create and newInstance
 * are static entry points that need no factory instance.
 */
package com.stripe.android.link.ui.paymentmethod;

import com.stripe.android.ui.core.elements.LayoutSpec;
import com.stripe.android.ui.core.forms.TransformSpecToElements;
import com.stripe.android.ui.core.forms.resources.ResourceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormViewModel_Factory implements Factory<FormViewModel> {

    private final Provider<LayoutSpec> formSpecProvider;

    private final Provider<ResourceRepository> resourceRepositoryProvider;

    private final Provider<TransformSpecToElements> transformSpecToElementProvider;

    public FormViewModel_Factory(Provider<LayoutSpec> formSpecProvider,
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<TransformSpecToElements> transformSpecToElementProvider) {
        this.formSpecProvider = formSpecProvider;
        this.resourceRepositoryProvider = resourceRepositoryProvider;
        this.transformSpecToElementProvider = transformSpecToElementProvider;
    }

    public static FormViewModel_Factory create(Provider<LayoutSpec> formSpecProvider,
            Provider<ResourceRepository> resourceRepositoryProvider,
            Provider<TransformSpecToElements> transformSpecToElementProvider) {
        return new FormViewModel_Factory(formSpecProvider, resourceRepositoryProvider, transformSpecToElementProvider);
    }

    public static FormViewModel newInstance(LayoutSpec formSpec,
            ResourceRepository resourceRepository, TransformSpecToElements transformSpecToElement) {
        return new FormViewModel(formSpec, resourceRepository, transformSpecToElement);
    }

    @Override // javax.inject.Provider
    public FormViewModel get() {
        // Each call queries all three providers anew and always runs the constructor, so two calls
        // never return the same FormViewModel.
        return newInstance(formSpecProvider.get(), resourceRepositoryProvider.get(), transformSpecToElementProvider.get());
    }
}
