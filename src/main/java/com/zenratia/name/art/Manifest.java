/*
 * Holds this package's custom permission names as string constants in a nested class.
 */
package com.zenratia.name.art;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenratia.name.art.permission.C2D_MESSAGE";
        public static final String READ = "com.zenratia.name.art.provider.READ";
    }
}
