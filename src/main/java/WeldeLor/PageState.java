/*
 * Tracks position while XML elements are matched against a path step. setNextPage records each
 * candidate element, counting every one and, separately, those whose name matches the filter.
 * matches accepts only the element last passed to setNextPage and compares its name, position and
 * predicate with the step. The filter must be set with addFilter before elements are fed in for
 * the named count to mean anything, and reset clears everything back to a page index of -1.
 */
package WeldeLor;

class PageState {
    private XmlElement currentPage;
    private XmlElement nextPage;
    private int pageCounter;
    private TextBuffer filter = new TextBuffer();
    private int matchCount;
    private int pageIndex;

    public PageState() {
        reset();
    }

    public void reset() {
        this.filter.clear();
        this.pageCounter = 0;
        this.matchCount = 0;
        this.pageIndex = -1;
        this.currentPage = null;
        this.nextPage = null;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public XmlElement getCurrentPage() {
        return this.currentPage;
    }

    public XmlElement getNextPage() {
        return this.nextPage;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public void setCurrentPage(XmlElement element) {
        this.currentPage = element;
    }

    public void addFilter(String name) {
        this.filter.set(name);
    }

    public void setNextPage(XmlElement element) {
        this.nextPage = element;
        this.pageCounter++;
        // Named matches are counted only while a filter is set.
        if (this.filter.length() > 0 && pageMatchesName(element, this.filter.getText())) {
            this.matchCount++;
        }
    }

    public boolean matches(XmlElement element, PathStep step) {
        if (this.nextPage != element) {
            return false;
        }
        if (step.hasElementName() && !pageMatchesName(element, step.getElementName())) {
            return false;
        }
        if (step.hasPosition()) {
            if (!step.hasElementName()) {
                // Without a name, the position is counted over all elements; with a name, only
                // over elements that matched the filter. So the filter must be the step's element
                // name for positions like item[2] to work.
                if (this.pageCounter != step.getPosition()) {
                    return false;
                }
            } else if (this.matchCount != step.getPosition()) {
                return false;
            }
        }
        if (step.hasPredicate() && !step.testPredicate(element)) {
            return false;
        }
        return true;
    }

    // also accepts a prefixed name of the form "prefix:name"
    private boolean pageMatchesName(XmlElement element, String name) {
        TextBuffer expected = new TextBuffer();
        expected.set(name);
        if (expected.equals(element.getQualifiedName())) {
            return true;
        }
        TextBuffer actual = new TextBuffer();
        actual.append(element.getQualifiedName());
        TextBuffer suffix = new TextBuffer();
        suffix.append(":");
        suffix.append(expected.getText());
        // A prefixed name matches only when the prefix is non-empty. "ns:item" matches "item", but
        // ":item" does not, because the suffix ":item" is as long as the whole name.
        if (suffix.length() >= actual.length() || !actual.endsWith(suffix.getText())) {
            return false;
        }
        return true;
    }
}
