// Adapter: jsoup's Jsoup under the minified name j.a.a_2; a(html) parses, o0() gives the document's text.
package j.a;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class a_2 {
    private final Document document;
    private a_2(Document document) { this.document = document; }
    public static a_2 a(String html) { return new a_2(Jsoup.parse(html)); }
    public String o0() { return document.text(); }
}
