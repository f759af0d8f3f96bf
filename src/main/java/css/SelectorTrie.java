package css;

import a2.ErrorReporter;

import app.html.NodeIterator;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stores rules for node rendering in a tree. Used to parse and apply CSS-like rules to DOM Nodes
 * 
 * @see StyleData
 */
public final class SelectorTrie {
    public StringBuilder kinds; // Attribute match kind per key: 7 = [a], 8 = [a=], 9 = [a~=], 10 = [a|=]
    public ArrayList<String> keys;
    public ArrayList<HashMap<String, SelectorTrie>> values; // Per attribute key: value -> sub-trie
    public HashMap<String, SelectorTrie> tags;
    public HashMap<String, SelectorTrie> pseudoClasses;
    public SelectorTrie childRule; // For '>'
    public SelectorTrie descendantRule; // For ' '
    public ArrayList<StyleData> rules; // Rules ending at this Trie node, if any

    /**
     * Adds a selector to this Trie.
     *
     * @param selector CSS Selector
     * @param style Style to apply in this case
     */
    public final void addRule(String selector, StyleData style) {
        boolean simple = true;

        // Take the easy route
        if (tags == null) tags = new HashMap<>();
        for (int i = 0; i < selector.length(); i++) {
            char ch = selector.charAt(i);
            if (ch < 'a' || ch > 'z') {
                simple = false;
                break;
            }
        }
        if (simple) {
            final SelectorTrie singleTag = getOrCreate(tags, selector);
            if (singleTag.rules == null) singleTag.rules = new ArrayList<>();
            singleTag.rules.add(style);
            style.cascade = -999999; // Plain tag rules have the lowest priority
            tags.put(selector, singleTag);
            return;
        }

        // Complex selector: parse it into the trie
        final StyleData wrapper = parseSelector(
            new TokenReader(selector + "{")
        );
        if (wrapper == null) return;
        wrapper.merge(style);
        wrapper.cascade += style.cascade - 1000000;
    }
    
    /**
     * Produce a rule statement from the Trie based on the given selector.
     *
     * @param prefix Selector so far
     * @param buffer Destination {@link StringBuilder} where the rules will be written
     */
    public final void appendTo(final String prefix, final StringBuilder buffer) {
        int i;
        if (rules != null) {
            buffer.append(prefix.length() == 0 ? "*" : prefix);
            buffer.append(" {");
            for (i = 0; i < rules.size(); i++) {
                rules.get(i).appendTo(buffer);
            }
            buffer.append("}\n");
        }
        if (tags != null) {
            for (Map.Entry<String, SelectorTrie> entry : tags.entrySet()) {
                entry.getValue().appendTo(entry.getKey() + prefix, buffer);
            }
        }
        if (kinds != null) for (i = 0; i < kinds.length(); i++) {
            final char kind = kinds.charAt(i);
            final StringBuilder attr = new StringBuilder(prefix);
            attr.append('[');
            attr.append(keys.get(i));
            if (kind == (char) 7) {
                values.get(i).get("").appendTo(attr.append(']').toString(), buffer);
                continue;
            }
            switch (kind) {
                case (char) 8: attr.append('='); break;
                case (char) 9: attr.append("~="); break;
                case (char) 10: attr.append("|="); break;
            }
            for (Map.Entry<String, SelectorTrie> entry : values.get(i).entrySet()) {
                entry.getValue().appendTo(attr.toString() + "\"" + entry.getKey() + "\"]", buffer);
            }
        }
        if (descendantRule != null) descendantRule.appendTo(prefix + " ", buffer);
        if (childRule != null) childRule.appendTo(prefix + " > ", buffer);
    }
    
    /**
     * Finds the styles for an individual node by recursively applying rules.
     * 
     * @param n Node to be styled
     * @param parent Parent style for inherited styles
     * @param lineage Tries reached from the parent through a child combinator
     * @param siblings Tries reached from any ancestor through a descendant combinator
     */
    public static void computeStyle(StyledNode n, StyleData parent, ArrayList lineage, ArrayList siblings) {
        final StyleData style = new StyleData();
        
        final ArrayList rules = new ArrayList(); // Matching rules, ordered by priority
        final ArrayList pages = new ArrayList(); // Tries to match against the direct children
        final ArrayList descendants = new ArrayList(); // Tries to match against all descendants
        int i, max;
        i = lineage.size();
        for (max = 0; max < i; max++) {
            ((SelectorTrie) lineage.get(max)).matchRules(n, rules, pages, descendants);
        }
        i = siblings.size();
        for (max = 0; max < i; max++) {
            final SelectorTrie trie = (SelectorTrie) siblings.get(max);
            descendants.add(trie);
            trie.matchRules(n, rules, pages, descendants);
        }
        for (i = 0; i < rules.size(); i++) {
            style.merge((StyleData) rules.get(i));
        }
        
        final String inline = n.getAttribute("style");
        if (inline != null) {
            style.parse(new TokenReader(inline));
        }

        if (parent != null) { // Resolve inherited and relative values against the parent style
            for (i = Math.min(style.minIndex, parent.minIndex), max = Math.max(style.maxIndex, parent.maxIndex); i <= max; i++) {
                if (style.isSet(i)) {
                    if (style.units[i] != 16) continue;
                    if (style.values[i] == 1002) {
                        if (i == 21) {
                            style.colorData = parent.colorData;
                        } else if (i == 7) {
                            style.backgroundData = parent.backgroundData;
                        }
                        style.set(
                            i, parent.values[i], parent.units[i]
                        );
                    } else if (style.values[i] == 1) {
                        if (i == 8) {
                            style.set(
                                i,
                                parent.values[i]
                            * style.values[i]
                            / 100000,
                                parent.units[i]
                            );
                        } else if (i == 12) {
                            style.set(
                                i,
                                style.values[8]
                            * style.values[i]
                            / 100000,
                                style.units[8]
                            );
                        }
                    }
                } else if (i < 21 && i != 0 && i != 5) {
                    if (!parent.isSet(i)) continue;
                    if (i == 7) {
                        style.backgroundData = parent.backgroundData;
                    }
                    style.set(
                        i, parent.values[i], parent.units[i]
                    );
                }
            }
        }

        n.setStyle(style);

        for (NodeIterator childItr = n.children(); childItr.hasNext();) {
            computeStyle((StyledNode) childItr.next(), style, pages, descendants);
        }
    }
    
    /**
     * Matches CSS rules to a node. If a rule matches, the rule is inserted into the list of rules to apply. Tries
     * that *might* apply to children or descendants of this node are added to the {@code pages} or
     * {@code potentialParents} list.
     * 
     * @param node Node being examined
     * @param rules Rules that apply to the node are inserted here, ordered by priority
     * @param pages Tries that might apply to the direct children are added here
     * @param potentialParents Tries that might apply to any descendant are added here
     */
    public final void matchRules(StyledNode node, ArrayList rules, ArrayList pages, ArrayList potentialParents) {
        int i, index, max;
        String list;
        
        if (this.rules != null) for (i = 0; i < this.rules.size(); i++) {
            final StyleData style = this.rules.get(i);
            // Find the insertion point: ordered by cascade, then by ranks
            for (index = rules.size(); index > 0; index--) {
                final StyleData other = (StyleData) rules.get(index - 1);
                int order;
                if (other.cascade > style.cascade) {
                    order = 1;
                } else if (other.cascade < style.cascade) {
                    order = -1;
                } else {
                    final int common = Math.min(other.ranks.length, style.ranks.length);
                    order = 0;
                    for (int k = 0; k < common && order == 0; k++) {
                        if (other.ranks[k] > style.ranks[k]) {
                            order = 1;
                        } else if (other.ranks[k] < style.ranks[k]) {
                            order = -1;
                        }
                    }
                    if (order == 0) {
                        final int next = common;
                        order = (next < other.ranks.length ? other.ranks[next] : other.rank)
                            - (next < style.ranks.length ? style.ranks[next] : style.rank);
                    }
                }
                if (order < 0) break;
                if (other == style) { // Already present
                    index = -1;
                    break;
                }
            }
            if (index != -1) rules.add(index, style);
        }

        for (index = 0; kinds != null && index < kinds.length(); index++) {
            final char kind = kinds.charAt(index);
            list = node.getAttribute(keys.get(index));
            if (list == null) continue;

            final HashMap<String, SelectorTrie> map = values.get(index);
            if (kind == (char) 7) { // Attribute presence only
                matchChild(node, map, "", rules, pages, potentialParents);
                continue;
            }
            if (kind == '\b') { // Expect an exact match
                matchChild(node, map, list, rules, pages, potentialParents);
                continue;
            }

            final int flag = kind == '\t' ? ' ' : '-'; // Separator of the listed values
            max = list.length();
            int occurrences = 0;
            for (i = list.indexOf(flag, 0); i != -1 && i < max; i = list.indexOf(flag, i + 1)) {
                occurrences++;
            }
            final String[] match = new String[occurrences + 1];
            i = 0;
            for (int part = 0; part < occurrences; part++) {
                final int end = list.indexOf(flag, i);
                match[part] = list.substring(kind == '\n' ? 0 : i, end);
                i = end + 1;
            }
            match[occurrences] = kind == '\n' ? list : list.substring(i);
            
            for (int part = 0; part < match.length; part++) {
                matchChild(node, map, match[part], rules, pages, potentialParents);
            }
        }

        if (tags != null) matchChild(node, tags, node.getName(), rules, pages, potentialParents);

        if (childRule != null) {
            pages.add(childRule);
        }

        if (pseudoClasses != null && node.isLink()) {
            matchChild(node, pseudoClasses, "link", rules, pages, potentialParents);
        }

        if (descendantRule != null) {
            potentialParents.add(descendantRule);
        }
    }

    // Continue matching in the sub-trie that the map holds for the given value, if any
    public static void matchChild(StyledNode node, HashMap map, String value, ArrayList rules, ArrayList pages, ArrayList cousins) {
        if (value != null && map != null) {
            SelectorTrie trie = (SelectorTrie) map.get(value);
            if (trie != null) {
                trie.matchRules(node, rules, pages, cousins);
            }
        }
    }

    public static SelectorTrie getOrCreate(Map<String, SelectorTrie> map, String key) {
        SelectorTrie trie = map.get(key);
        if (trie == null) {
            trie = new SelectorTrie();
            map.put(key, trie);
        }
        return trie;
    }
    
    /**
     * Determine if a bit of text applies to one of the given media types
     * 
     * @param text Media query text, may be null
     * @param mediaTypes Applicable media types
     * @return True if the text does not have any of the types, or matches one of them
     */
    public static boolean mediaMatches(String text, String[] mediaTypes) {
        if (text == null) return true;
        text = text.trim().toLowerCase(Locale.US);
        return text.length() != 0 && !text.equals("all") && ErrorReporter.indexOf(text, mediaTypes) == -1 ? false : true;
    }// mediaMatches

    public final SelectorTrie getOrAddAttribute(char kind, String attr, String value) {
        int i;

        if (kinds == null) {
            kinds = new StringBuilder();
            keys = new ArrayList<>();
            values = new ArrayList<>();
            i = -1;
        } else {
            i = -1;
            for (int j = 0; j < kinds.length(); j++) {
                if (kinds.charAt(j) == kind && keys.get(j).equals(attr)) {
                    i = j;
                }
            }
        }
        
        if (i == -1) {
            i = kinds.length();
            kinds.append(kind);
            keys.add(attr);
            values.add(new HashMap<>());
        }
        return getOrCreate(values.get(i), value);
    }
    
    /**
     * Parses a CSS selector
     * 
     * @param t Token reader standing at start of selector
     * @return New rule stored at the selector's terminal node, or null if the selector can't be parsed
     */
    public final StyleData parseSelector(TokenReader t) {
        SelectorTrie trie = this;
        boolean noRule = false;
        int cascadeValue = 0;

        scan:
        while (true) {
            switch (t.type) {
                case -6: { // Id selector
                    trie = trie.getOrAddAttribute('\b', "id", t.value);
                    cascadeValue += 10000;
                    t.next(true);
                    break;
                }
                case -2: { // Tag name
                    if (trie.tags == null) trie.tags = new HashMap<>();
                    trie = getOrCreate(trie.tags, ErrorReporter.normalize(t.value));
                    cascadeValue++;
                    t.next(true);
                    break;
                }
                case '*': {
                    t.next(true);
                    break;
                }
                case '.': {
                    t.next(false);
                    noRule = t.type != -2;
                    trie = trie.getOrAddAttribute('\t', "class", t.value);
                    cascadeValue += 100;
                    t.next(true);
                    break;
                }
                case ':': {
                    t.next(false);
                    noRule = t.type != -2;
                    if (trie.pseudoClasses == null) trie.pseudoClasses = new HashMap<>();
                    trie = getOrCreate(trie.pseudoClasses, t.value);
                    cascadeValue += 100;
                    t.next(true);
                    break;
                }
                case '[': {
                    t.next(false);
                    final String attr = ErrorReporter.normalize(t.value);
                    t.next(false);
                    char kind;
                    String arg;
                    if (t.type == ']') {
                        kind = '\u0007';
                        arg = "";
                    } else {
                        if (t.type == -18) {
                            kind = '\n'; // |=
                        } else if (t.type == -17) {
                            kind = '\t'; // ~=
                        } else if (t.type == '=') {
                            kind = '\b';
                        } else {
                            noRule = true;
                            break scan;
                        }
                        t.next(false);
                        if (t.type != -4) {
                            noRule = true;
                            break scan;
                        }
                        arg = t.value;
                        t.next(false);
                        cascadeValue += 100;
                    }
                    trie = trie.getOrAddAttribute(kind, attr, arg);
                    t.next(true);
                    break;
                }
                case '>': {
                    if (trie.childRule == null) trie.childRule = new SelectorTrie();
                    trie = trie.childRule;
                    t.next(false);
                    break;
                }
                case -14: { // Whitespace: descendant combinator, '>' or end of selector
                    t.next(false);
                    if (t.type == '{' || t.type == ',' || t.type == -1) break scan;
                    if (t.type != '>') {
                        if (trie.descendantRule == null) trie.descendantRule = new SelectorTrie();
                        trie = trie.descendantRule;
                    } else {
                        if (trie.childRule == null) trie.childRule = new SelectorTrie();
                        trie = trie.childRule;
                        t.next(false);
                    }
                    break;
                }
                default:
                    break scan;
            }
        }
        
        if (!noRule && (t.type == ',' || t.type == '{')) {
            final StyleData s = new StyleData();
            s.cascade = cascadeValue;
            if (trie.rules == null) trie.rules = new ArrayList<>();
            trie.rules.add(s);
            return s;
        }

        // Skip the rest of the selector
        while (t.type != -1
            && t.type != '{'
            && t.type != ','
        ) t.next(false);
        return null;
    }
    
    /**
     * Returns a rule statement that can be parsed to represent the rules in this Trie.
     * 
     * @return Rule declarations for this Trie in text form
     */
    @Override
    public final String toString() {
        final StringBuilder buffer = new StringBuilder();
        appendTo("", buffer);
        return buffer.toString();
    }

    public static final class UriData {
        public final URI uri;
        public final int[] data;

        public UriData(URI uri, int[] data) {
            this.uri = uri;
            this.data = data;
        }
    }
}
