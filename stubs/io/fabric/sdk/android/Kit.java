// Stand-in for the Fabric SDK written for this project: a kit does nothing and nothing is sent.
package io.fabric.sdk.android;

public abstract class Kit {
}
