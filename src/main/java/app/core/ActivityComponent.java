package app.core;

/**
 * Injects screens and their fragments; an inject method is added as each target joins the build.
 */
public interface ActivityComponent {
}
