/*
 * Wires a knowledge-base dependency graph by hand. BuilderImpl collects a Context and a
 * configuration, and build() creates a ComponentImpl with a new KnowledgeBaseSdkModule.
 * ComponentImpl.initialize turns both inputs into providers and chains factory-made providers,
 * each built from ones made before it, ending at viewModelProvider, which getViewModel reads. Each
 * build() call makes its own component, and with it its own set of providers.
 */
package app.core;

import android.content.Context;

import ru.eltebex.knowledgebase_sdk.entity.EltebexKnowledgeBaseConfiguration;

public abstract class KnowledgeBaseModule {
    public static KnowledgeBaseComponent.Builder builder() {
        return new BuilderImpl();
    }

    public static final class ComponentImpl implements KnowledgeBaseComponent {
        public DependencyProvider configuration;
        public DependencyProvider context;
        public DependencyProvider contextProvider;
        public DependencyProvider repository;
        public DependencyProvider apiDependencies;
        public DependencyProvider network;
        public DependencyProvider sessionStore;
        public DependencyProvider cacheStore;
        public DependencyProvider dataSource;
        public DependencyProvider presenterFactory;
        public DependencyProvider viewModelProvider;
        public final ComponentImpl self = this;

        public ComponentImpl(KnowledgeBaseSdkModule sdkModule, Context context, EltebexKnowledgeBaseConfiguration eltebexKnowledgeBaseConfiguration) {
            initialize(sdkModule, context, eltebexKnowledgeBaseConfiguration);
        }

        /**
         * Order matters because each factory takes fields set on earlier lines, so moving a line
         * up would hand it a still-null field. For example, cacheStore needs configuration,
         * repository, sessionStore and apiDependencies already in place.
         */
        public final void initialize(KnowledgeBaseSdkModule sdkModule, Context context, EltebexKnowledgeBaseConfiguration eltebexKnowledgeBaseConfiguration) {
            this.configuration = InstanceProviders.of(eltebexKnowledgeBaseConfiguration);
            this.context = InstanceProviders.of(context);
            this.contextProvider = ContextProviderFactory.create(sdkModule, this.context);
            this.repository = RepositoryFactory.create(this.contextProvider);
            this.apiDependencies = ApiDependenciesFactory.create(sdkModule);
            // network and sessionStore are stored in the fields and also kept as locals cast to
            // their factory types, which the next factory call takes. These casts hold only while
            // create returns that factory type.
            NetworkFactory network = (NetworkFactory) (this.network = NetworkFactory.create(this.context));
            SessionStoreFactory sessionStore = (SessionStoreFactory) (this.sessionStore = SessionStoreFactory.create(this.apiDependencies, network));
            this.cacheStore = CacheStoreFactory.create(this.configuration, this.repository, sessionStore, this.apiDependencies);
            // Later steps and getViewModel read only the wrapped providers, never cacheStore or
            // presenterFactory directly.
            this.dataSource = CachingProvider.wrap(this.cacheStore);
            this.presenterFactory = PresenterFactory.create(this.dataSource);
            this.viewModelProvider = CachingProvider.wrap(this.presenterFactory);
        }

        @Override
        public KnowledgeBaseViewModel getViewModel() {
            return (KnowledgeBaseViewModel) this.viewModelProvider.get();
        }
    }

    public static final class BuilderImpl implements KnowledgeBaseComponent.Builder {
        public Context context;
        public EltebexKnowledgeBaseConfiguration configuration;

        public BuilderImpl() {
        }

        @Override
        public KnowledgeBaseComponent build() {
            // Both fields start null and are filled only by the setters, so both setters must be
            // called before build().
            InjectChecks.requireSet(this.context, Context.class);
            InjectChecks.requireSet(this.configuration, EltebexKnowledgeBaseConfiguration.class);
            // A fresh KnowledgeBaseSdkModule is made for each build, so components do not share a
            // module.
            return new ComponentImpl(new KnowledgeBaseSdkModule(), this.context, this.configuration);
        }

        @Override
        public BuilderImpl setContext(Context context) {
            this.context = (Context) InjectChecks.requireNonNull(context);
            return this;
        }

        @Override
        public BuilderImpl setConfiguration(EltebexKnowledgeBaseConfiguration eltebexKnowledgeBaseConfiguration) {
            this.configuration = (EltebexKnowledgeBaseConfiguration) InjectChecks.requireNonNull(eltebexKnowledgeBaseConfiguration);
            return this;
        }
    }
}
