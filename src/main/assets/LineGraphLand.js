// Line chart of [[epochMillis, price], ...]; a null price leaves a gap.
var points = [], xFrom = null, xTo = null;

function setChartDataBID(data, xMin, xMax) {
    points = data || [];
    xFrom = (xMin === undefined) ? null : xMin;
    xTo = (xMax === undefined) ? null : xMax;
    draw();
}

function two(n) { return (n < 10 ? '0' : '') + n; }

function draw() {
    var canvas = document.getElementById('chart');
    var w = canvas.width = window.innerWidth, h = canvas.height = window.innerHeight;
    var ctx = canvas.getContext('2d');
    var left = 70, right = 10, top = 10, bottom = 30;
    ctx.clearRect(0, 0, w, h);
    if (points.length == 0) return;

    var x0 = xFrom, x1 = xTo, y0 = null, y1 = null;
    points.forEach(function (p) {
        if (x0 === null || p[0] < x0) x0 = p[0];
        if (x1 === null || p[0] > x1) x1 = p[0];
        if (p[1] === null) return;
        if (y0 === null || p[1] < y0) y0 = p[1];
        if (y1 === null || p[1] > y1) y1 = p[1];
    });
    if (x1 == x0) x1 = x0 + 1;
    if (y0 === null) { y0 = 0; y1 = 1; }
    if (y1 == y0) { y0 -= 1; y1 += 1; }
    function px(x) { return left + (x - x0) / (x1 - x0) * (w - left - right); }
    function py(y) { return h - bottom - (y - y0) / (y1 - y0) * (h - top - bottom); }

    ctx.strokeStyle = '#999999';
    ctx.lineWidth = 1;
    ctx.beginPath();
    ctx.moveTo(left, top);
    ctx.lineTo(left, h - bottom);
    ctx.lineTo(w - right, h - bottom);
    ctx.stroke();

    ctx.fillStyle = '#333333';
    ctx.font = '12px sans-serif';
    ctx.textAlign = 'right';
    ctx.fillText(y1.toFixed(2), left - 4, top + 10);
    ctx.fillText(y0.toFixed(2), left - 4, h - bottom);
    var d0 = new Date(x0), d1 = new Date(x1);
    ctx.textAlign = 'left';
    ctx.fillText(two(d0.getDate()) + '/' + two(d0.getMonth() + 1) + ' ' + two(d0.getHours()) + ':' + two(d0.getMinutes()), left, h - 10);
    ctx.textAlign = 'right';
    ctx.fillText(two(d1.getDate()) + '/' + two(d1.getMonth() + 1) + ' ' + two(d1.getHours()) + ':' + two(d1.getMinutes()), w - right, h - 10);

    ctx.strokeStyle = '#B8860B';
    ctx.lineWidth = 2;
    ctx.beginPath();
    var pen = false;
    points.forEach(function (p) {
        if (p[1] === null) { pen = false; return; }
        if (pen) ctx.lineTo(px(p[0]), py(p[1])); else ctx.moveTo(px(p[0]), py(p[1]));
        pen = true;
    });
    ctx.stroke();
}

window.onresize = draw;
