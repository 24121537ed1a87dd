// A plain stand-in for B4A's runtime class anywheresoftware.b4a.BA, with only the members this
// library uses. It lets the library build and be tested here; a B4A app brings the real class.
package anywheresoftware.b4a;

/**
 * Carries no fields in this stub, unlike B4A's real BA, which holds the app's context.
 */
public class BA {
	public @interface Version {
		float value();
	}

	public @interface ShortName {
		String value();
	}

	public @interface ActivityObject {
	}
}
