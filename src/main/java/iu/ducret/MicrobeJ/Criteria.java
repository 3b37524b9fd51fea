/*
 * The constructor splits the expression into tokens once and marks each token as an operator or an
 * operand Field. fit resolves every Field against a Property, then runs a recursive-descent parser
 * over the resulting strings: or calls and, and and calls unary, which handles '!', parentheses
 * and one comparison, so && binds tighter than ||. Tokens left over after a full parse are an
 * error.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A filter expression over a Property, such as "AREA > 2 and (TYPE == 'rod' || LENGTH <= 5)".
 * Operands are field names, numbers, 'quoted' text or true/false; comparators are < > <= >= = ==
 * !=; logical operators are && || ! (also & | and "and", "or"), with parentheses. Text compares
 * with text, numbers with numbers; any other pair is false. An empty expression fits everything.
 */
public class Criteria implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Alternatives are tried left to right, so <= matches before the single < and quoted text
     * keeps its spaces; any other run free of spaces, operators and quotes is one operand.
     */
    private static final Pattern TOKEN = Pattern.compile("'[^']*'|<=|>=|==|!=|&&|\\|\\||[<>=!&|()]|[^\\s<>=!&|()']+");
    private final String text;
    private final Field[] fields;

    public Criteria(String text) {
        this.text = text != null ? text.trim() : "";
        List<Field> list = new ArrayList<>();
        Matcher m = TOKEN.matcher(this.text);
        while (m.find()) {
            String t = m.group();
            boolean op = Property.isComparator(t) || Property.isLogicalOperator(t) || "(".equals(t) || ")".equals(t);
            list.add(new Field(op, t));
        }
        fields = list.toArray(new Field[0]);
    }

    /**
     * Evaluates the expression with the field names read from p. A malformed expression throws
     * IllegalArgumentException.
     */
    public boolean fit(Property p) {
        if (fields.length == 0) {
            return true;
        }
        // Tokens are rebuilt on every call because operand values depend on p.
        List<String> tokens = new ArrayList<>();
        for (Field f : fields) {
            tokens.add(f.getValue(p).trim());
        }
        Parser parser = new Parser(tokens);
        boolean result = parser.or();
        // or returns once no operator continues the expression, so input such as "A > 1 )" stops
        // with tokens left, and that is rejected rather than ignored.
        if (parser.pos < tokens.size()) {
            throw new IllegalArgumentException("Criteria: unexpected '" + tokens.get(parser.pos) + "' in " + text);
        }
        return result;
    }

    @Override
    public String toString() {
        return text;
    }

    private static final class Parser {

        private final List<String> tokens;
        private int pos;

        Parser(List<String> tokens) {
            this.tokens = tokens;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("Criteria: incomplete expression");
            }
            return tokens.get(pos++);
        }

        boolean or() {
            boolean r = and();
            while ("||".equals(peek()) || "|".equals(peek())) {
                pos++;
                // The right side is parsed before being combined, with the non-short-circuit |, so
                // pos keeps in step even when r is already true.
                r = and() | r;
            }
            return r;
        }

        boolean and() {
            boolean r = unary();
            while ("&&".equals(peek()) || "&".equals(peek())) {
                pos++;
                r = unary() & r;
            }
            return r;
        }

        boolean unary() {
            String t = peek();
            if ("!".equals(t)) {
                pos++;
                return !unary();
            }
            if ("(".equals(t)) {
                pos++;
                boolean r = or();
                if (!")".equals(next())) {
                    throw new IllegalArgumentException("Criteria: missing ')'");
                }
                return r;
            }
            String left = next();
            if (!Property.isComparator(peek())) {
                // A bare operand counts as true only when it is the text true or a non-zero
                // number; quoted text or 0 gives false.
                return "true".equals(left) || (Property.isNumeric(left) && Property.toDouble(left) != 0);
            }
            String op = next();
            // Reads exactly left, operator and right, so "A < 3 < 4" leaves the second < unparsed
            // and fit throws.
            return compare(left, op, next());
        }

        private static boolean compare(String a, String op, String b) {
            int c;
            if (Property.isNumeric(a) && Property.isNumeric(b)) {
                c = Double.compare(Property.toDouble(a), Property.toDouble(b));
            } else if (a.startsWith("'") && b.startsWith("'")) {
                // Both sides still carry their quotes, so the ordering is plain lexicographic on
                // the quoted text.
                c = a.compareTo(b);
            } else if (Property.isBoolean(a) && Property.isBoolean(b)) {
                c = a.compareTo(b);
            } else {
                // Mixed kinds, such as a number against quoted text, give false for every
                // operator, != included.
                return false;
            }
            switch (op) {
                case "<":
                    return c < 0;
                case ">":
                    return c > 0;
                case "<=":
                    return c <= 0;
                case ">=":
                    return c >= 0;
                case "!=":
                    return c != 0;
                default:
                    // Both = and == land here as equality.
                    return c == 0;
            }
        }
    }
}
