// Adapter: AppCompatActivity under its other minified name androidx.appcompat.app.e.
package androidx.appcompat.app;

public class e extends e_2 {}
