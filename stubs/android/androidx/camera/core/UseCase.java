// Stand-in for androidx.camera:camera-core (not served; a camera device): the common type of the use
// cases bound to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {}
