/* Request token sent as tk: a small hash of the text's character codes, as "<n>.<m>". */
function token(text) {
    var a = 0;
    var b = text.length;
    for (var i = 0; i < text.length; i++) {
        a = (a * 31 + text.charCodeAt(i)) % 1000003;
        b = (b + a) % 99991;
    }
    return a + "." + b;
}
