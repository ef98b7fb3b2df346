/*
 * Checks XmlElement naming and attribute lookup, then how PageState matches path steps. Pages fed
 * in through setNextPage are counted, both among pages passing the filter and among all pages. A
 * step matches only the latest page, and reset starts the counts over.
 */
package WeldeLor;

import static org.junit.Assert.*;

import org.junit.Test;

public class PageStateTest {
    @Test
    public void elementsKeepNamesAndFindTheLastAttributeFirst() {
        XmlElement e = new XmlElement("m", "item", "urn:m");
        assertEquals("m:item", e.getQualifiedName());
        assertEquals("item", new XmlElement("", "item", "").getQualifiedName());
        e.addAttribute("id", "1");
        e.addAttribute("id", "2");
        // Both id attributes are kept, and the lookup returns the one added last.
        assertEquals("2", e.findAttribute("id").getValue());
        // Lookup is by the plain name as added, so a prefixed name finds nothing.
        assertNull(e.findAttribute("m:id"));
    }

    @Test
    public void matchesStepsAgainstTheLatestPage() {
        PageState s = new PageState();
        s.addFilter("item");
        XmlElement first = new XmlElement("", "item", "");
        XmlElement other = new XmlElement("", "xitem", "");
        XmlElement second = new XmlElement("m", "item", "urn:m");
        second.addAttribute("id", "7");
        s.setNextPage(first);
        s.setNextPage(other);
        // xitem does not match a step for item.
        assertFalse(s.matches(other, new PathStep("item")));
        s.setNextPage(second);
        // first is no longer the latest page, so it fails even though its name fits.
        assertFalse(s.matches(first, new PathStep("item")));
        // second is the second item page seen; the xitem page in between is not counted.
        assertTrue(s.matches(second, new PathStep("item[2]")));
        assertFalse(s.matches(second, new PathStep("item[3]")));
        assertTrue(s.matches(second, new PathStep("m:item")));
        // With *, the position counts every page: first, other and second make second the third.
        assertTrue(s.matches(second, new PathStep("*[3]")));
        assertFalse(s.matches(second, new PathStep("*[2]")));
        assertTrue(s.matches(second, new PathStep("item[@id='7']")));
        assertFalse(s.matches(second, new PathStep("item[@id='8']")));
        assertFalse(s.matches(second, new PathStep("item[@name]")));
        s.reset();
        assertEquals(-1, s.getPageIndex());
        s.setNextPage(second);
        // After reset, second is the first page seen again.
        assertFalse(s.matches(second, new PathStep("*[2]")));
        assertTrue(s.matches(second, new PathStep("*[1]")));
    }
}
