package app.core;

public final class EmptyState extends ScreenState {

    public static final EmptyState INSTANCE = new EmptyState();

    public EmptyState() {
        // The shared INSTANCE passes null to the ScreenState constructor.
        super(null);
    }
}
